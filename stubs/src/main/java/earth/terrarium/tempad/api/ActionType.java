// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api;

public enum ActionType {
    Simulate,
    Execute
}
