// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        // Unlike Minecraft's record, two holders of one value are not equal here.
        return () -> value;
    }
}
