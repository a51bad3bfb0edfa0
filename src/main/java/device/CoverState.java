package device;

/**
 * Cover state, byte 2 of the 0x82 report.
 */
public enum CoverState {
    Closed(0),
    Opened(1);

    public static final Companion Companion = new Companion();

    public final int code;

    CoverState(int code) {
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
