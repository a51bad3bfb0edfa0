/*
 * Holds the 0xC0 connect reply and copies its first two payload bytes into public fields.
 */
package device;

import java.util.List;

public final class ConnectReplyCommand extends ReceivedCommand {

    /**
     * Both fields keep these defaults until parsePayload runs, and that needs at least two payload
     * bytes.
     */
    public byte firstByte = (byte) 0x55;
    public byte secondByte = (byte) 0x10;

    public ConnectReplyCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0xC0, "Connect Reply");
    }

    @Override
    public void parsePayload() {
        List<Byte> bytes = this.payload;
        this.firstByte = bytes.get(0).byteValue();
        this.secondByte = bytes.get(1).byteValue();
    }
}
