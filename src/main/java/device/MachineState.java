package device;

/**
 * Machine state, byte 0 of the 0x82 report.
 */
public enum MachineState {
    Idle(0),
    Printing(1),
    Paused(2),
    Error(3);

    public static final Companion Companion = new Companion();

    public final int code;

    MachineState(int code) {
        this.code = code;
    }

    /**
     * Static holder that parsers touch before matching a code.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
