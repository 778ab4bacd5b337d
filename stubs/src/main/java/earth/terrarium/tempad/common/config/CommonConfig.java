// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.config;

public final class CommonConfig {
    private CommonConfig() {
    }

    public static final class TimeDoor {
        /** Chronons taken for opening a timedoor. */
        public static int costPerDoor = 1000;
        /** Ticks a timedoor stays open. */
        public static int timeInWorld = 300;
        /** Chronons per second of keeping a timedoor open longer. */
        public static int costToPersist = 20;

        private TimeDoor() {
        }
    }
}
