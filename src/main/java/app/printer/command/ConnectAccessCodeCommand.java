package app.printer.command;

/**
 * 0x51: echoes the two access-code bytes of the printer's C0 reply; the printer answers C1.
 */
public final class ConnectAccessCodeCommand extends Command {
    public final byte first;
    public final byte second;

    public ConnectAccessCodeCommand(byte first, byte second) {
        super(0x51);
        this.first = first;
        this.second = second;
    }

    @Override
    public void buildPayload() {
        super.buildPayload();
        this.data.add(this.first);
        this.data.add(this.second);
    }
}
