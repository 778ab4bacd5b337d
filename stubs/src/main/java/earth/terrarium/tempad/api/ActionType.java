// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api;

/** Whether a chronon transfer only reports what it would move or really moves it. */
public enum ActionType {
    Simulate,
    Execute
}
