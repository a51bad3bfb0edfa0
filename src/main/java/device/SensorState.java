package device;

/**
 * Sensor state of the 0xB5 reply.
 */
public enum SensorState {
    Normal(0),
    Warning(1),
    Error(2);

    public static final Companion Companion = new Companion();

    public final int code;

    SensorState(int code) {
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
