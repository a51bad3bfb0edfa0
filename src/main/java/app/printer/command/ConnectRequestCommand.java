package app.printer.command;

import java.nio.charset.StandardCharsets;

/**
 * 0x50: opens the handshake with this phone's Bluetooth name; the printer answers C0 with an
 * access code.
 */
public final class ConnectRequestCommand extends Command {
    public final String name;

    public ConnectRequestCommand(String name) {
        super(0x50);
        this.name = name;
    }

    @Override
    public void buildPayload() {
        super.buildPayload();
        for (byte b : this.name.getBytes(StandardCharsets.UTF_8)) {
            this.data.add(b);
        }
    }
}
