package device;

/**
 * Error state, byte 4 of the 0x82 report.
 */
public enum ErrorState {
    None(0),
    Error(1);

    public static final Companion Companion = new Companion();

    public final int code;

    ErrorState(int code) {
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
