// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.registries;

import com.mojang.serialization.Codec;
import com.teamresourceful.bytecodecs.base.ByteCodec;
import java.util.List;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tempad");

    private static final ByteCodec<List<ResourceLocation>> UPGRADE_BYTES =
            ByteCodec.STRING.map(ResourceLocation::parse, ResourceLocation::toString).listOf();

    public static final DataComponentType<List<ResourceLocation>> UPGRADES = DataComponentType.<List<ResourceLocation>>builder()
            .persistent(Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString).listOf())
            .networkSynchronized(StreamCodec.of((buffer, upgrades) -> UPGRADE_BYTES.encode(upgrades, buffer),
                    UPGRADE_BYTES::decode))
            .build();
    public static final DataComponentType<Integer> CHRONONS = DataComponentType.<Integer>builder()
            .persistent(Codec.INT)
            .networkSynchronized(ByteBufCodecs.INT)
            .build();

    static {
        COMPONENTS.register("upgrades", () -> UPGRADES);
        COMPONENTS.register("chronons", () -> CHRONONS);
    }

    private ModComponents() {
    }
}
