// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.registries;

import earth.terrarium.tempad.common.entity.TimedoorEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "tempad");
    public static final ModEntities INSTANCE = new ModEntities();

    private final EntityType<TimedoorEntity> timedoor = EntityType.Builder.<TimedoorEntity>of(TimedoorEntity::new,
            MobCategory.MISC).sized(1.25f, 2.25f).build("tempad:timedoor");

    private ModEntities() {
        ENTITIES.register("timedoor", () -> timedoor);
    }

    public EntityType<TimedoorEntity> getTIMEDOOR() {
        return timedoor;
    }
}
