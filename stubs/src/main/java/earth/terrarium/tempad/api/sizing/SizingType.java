// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import com.mojang.serialization.MapCodec;
import com.teamresourceful.bytecodecs.base.ByteCodec;
import net.minecraft.resources.ResourceLocation;

public final class SizingType<T extends TimedoorPlacementSettings> {
    private final ResourceLocation id;
    private final ByteCodec<T> byteCodec;
    private final MapCodec<T> codec;

    public SizingType(ResourceLocation id, ByteCodec<T> byteCodec, MapCodec<T> codec) {
        this.id = id;
        this.byteCodec = byteCodec;
        this.codec = codec;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ByteCodec<T> getByteCodec() {
        return byteCodec;
    }

    public MapCodec<T> getCodec() {
        return codec;
    }

    @Override
    public String toString() {
        return "SizingType[" + id + "]";
    }
}
