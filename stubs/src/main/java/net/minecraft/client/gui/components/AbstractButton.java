// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A widget that acts when clicked or when Enter or Space is pressed while it has focus. */
public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!active || !visible || (keyCode != 257 && keyCode != 32 && keyCode != 335)) {
            return false;
        }
        onPress();
        return true;
    }
}
