/*
 * Serializes a portal record in two ways: CODEC writes the seven fields as bytes in declaration
 * order, and save and load use NBT under fixed keys. Only load validates. It rejects a tag with no
 * Id, or whose Dimension string does not parse as a resource location.
 */
package dev.nom.tempadaddon;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.bytecodecs.base.object.ObjectByteCodec;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** A portal opened with a Tempad, as the portal list records it. */
public record PortalEntry(UUID id, String dimension, int x, int y, int z, String name, long expiresAt) {
    /**
     * The field order must match the record constructor, because PortalEntry::new receives the
     * decoded values by position.
     */
    public static final ByteCodec<PortalEntry> CODEC = ObjectByteCodec.create(
            ByteCodec.UUID.fieldOf(PortalEntry::id),
            ByteCodec.STRING.fieldOf(PortalEntry::dimension),
            ByteCodec.INT.fieldOf(PortalEntry::x),
            ByteCodec.INT.fieldOf(PortalEntry::y),
            ByteCodec.INT.fieldOf(PortalEntry::z),
            ByteCodec.STRING.fieldOf(PortalEntry::name),
            ByteCodec.LONG.fieldOf(PortalEntry::expiresAt),
            PortalEntry::new
    );

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putUUID("Id", id);
        tag.putString("Dimension", dimension);
        tag.putInt("X", x);
        tag.putInt("Y", y);
        tag.putInt("Z", z);
        tag.putString("Name", name);
        tag.putLong("ExpiresAt", expiresAt);
        return tag;
    }

    /** Reads an entry; returns null for one without an id or a valid dimension. */
    public static PortalEntry load(CompoundTag tag) {
        // No other key is checked, so a missing X, Name or ExpiresAt reads as the CompoundTag
        // getter default of 0 or an empty string.
        if (!tag.hasUUID("Id") || ResourceLocation.tryParse(tag.getString("Dimension")) == null) return null;
        return new PortalEntry(tag.getUUID("Id"), tag.getString("Dimension"), tag.getInt("X"), tag.getInt("Y"),
                tag.getInt("Z"), tag.getString("Name"), tag.getLong("ExpiresAt"));
    }
}
