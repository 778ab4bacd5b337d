// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry named before it exists; {@link #get()} answers once the entry is registered. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final ResourceKey<R> key;
    private volatile T value;

    protected DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        this.registryKey = registryKey;
        this.key = ResourceKey.create(registryKey, id);
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(registryKey, id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        T bound = value;
        if (bound == null) {
            bound = (T) RegistryManager.get(registryKey, key.location());
            if (bound == null) {
                throw new NullPointerException("Trying to access unbound value: " + key.location()
                        + " in " + registryKey.location());
            }
            value = bound;
        }
        return bound;
    }

    @Override
    public R value() {
        return get();
    }

    public boolean isBound() {
        return value != null || RegistryManager.get(registryKey, key.location()) != null;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    public ResourceKey<? extends Registry<R>> getRegistryKey() {
        return registryKey;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DeferredHolder<?, ?> holder
                && holder.registryKey.location().equals(registryKey.location())
                && holder.getId().equals(getId());
    }

    @Override
    public int hashCode() {
        return 31 * registryKey.location().hashCode() + getId().hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + registryKey.location() + " / " + getId() + "}";
    }
}
