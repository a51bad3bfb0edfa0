package device;

/**
 * Print head state, byte 3 of the 0x82 report.
 */
public enum HeadState {
    Normal(0),
    Overheated(1);

    public static final Companion Companion = new Companion();

    public final int code;

    HeadState(int code) {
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
