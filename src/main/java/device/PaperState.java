package device;

/**
 * Material (paper) state, byte 1 of the 0x82 report.
 */
public enum PaperState {
    Loaded(0),
    Empty(1),
    Jammed(2);

    public static final Companion Companion = new Companion();

    public final int code;

    PaperState(int code) {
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
