package app.printer.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An outgoing printer command: a code byte and a payload, which PrinterBT.sendCommand frames as
 * FE 55, 2-byte length, code, payload, XOR.
 */
public abstract class Command {
    public final byte code;
    /** The payload, filled by buildPayload. */
    public final List<Byte> data = new ArrayList<>();
    /** The whole frame, set by PrinterBT.sendCommand. */
    public byte[] command;

    protected Command(int code) {
        this.code = (byte) code;
    }

    /** Refills data; it runs on every send, so a command object can be sent again. */
    public void buildPayload() {
        this.data.clear();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%02X (%s)", this.code & 0xFF, getClass().getSimpleName());
    }
}
