package app.printer.command;

/**
 * A query with no payload. Kind 0 = 0x15 (MCU information, reply 85), 1 = 0x1A (device statistics,
 * 8A), 2 = 0x28 (factory information, 98), 3 = 0x49 (status), 4 = 0x22 (BLE connection state,
 * acknowledged with 92).
 */
public final class InfoQueryCommand extends Command {
    private static final int[] CODES = {0x15, 0x1A, 0x28, 0x49, 0x22};

    public InfoQueryCommand(int kind) {
        super(CODES[kind]);
    }
}
