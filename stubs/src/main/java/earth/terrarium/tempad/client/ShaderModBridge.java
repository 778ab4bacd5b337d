// Stand-in for TEMPAD (client), not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.client;

/** Whether a shader pack is in use. There is no shader mod here: the switch is set by whoever runs the game. */
public final class ShaderModBridge {
    public static final ShaderModBridge INSTANCE = new ShaderModBridge();

    private boolean shadersEnabled;

    private ShaderModBridge() {
    }

    public boolean getShadersEnabled() {
        return shadersEnabled;
    }

    public void setShadersEnabled(boolean shadersEnabled) {
        this.shadersEnabled = shadersEnabled;
    }
}
