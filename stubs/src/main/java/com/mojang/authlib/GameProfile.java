// Stand-in for authlib, not its code: only what Tempad Addon calls.
package com.mojang.authlib;

import java.util.Objects;
import java.util.UUID;

/**
 * No property map is kept here, unlike authlib's `GameProfile`, which carries properties.
 */
public final class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GameProfile profile && profile.id.equals(id) && profile.name.equals(name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name);
    }

    @Override
    public String toString() {
        return "GameProfile[" + id + ", " + name + "]";
    }
}
