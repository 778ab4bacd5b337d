// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The text as shown, translated through the loaded language. */
    String getString();

    MutableComponent copy();
}
