// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.nbt;

/** A number tag; its id tells the kind (byte, int, long, float, double). */
public record NumericTag(byte getId, Number value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
