// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.utils;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.resourcefullib.common.menu.MenuContent;
import com.teamresourceful.resourcefullib.common.menu.MenuContentSerializer;
import net.minecraft.network.RegistryFriendlyByteBuf;

public final class RecordCodecMenuContentSerializer<T extends MenuContent<T>> implements MenuContentSerializer<T> {
    private final ByteCodec<T> codec;

    public RecordCodecMenuContentSerializer(ByteCodec<T> codec) {
        this.codec = codec;
    }

    @Override
    public T from(RegistryFriendlyByteBuf buffer) {
        return codec.decode(buffer);
    }

    @Override
    public void to(RegistryFriendlyByteBuf buffer, T content) {
        codec.encode(content, buffer);
    }
}
