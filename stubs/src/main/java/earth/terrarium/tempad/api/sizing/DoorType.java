// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

/** The door a player opens (entry) or the one it leads to (exit). */
public enum DoorType {
    ENTRY,
    EXIT
}
