/*
 * Represents the 0xC1 connect-accept reply. Parsing only logs the full frame and its payload as
 * hex under the "more" tag, so the command keeps no decoded fields to read afterwards.
 */
package device;

import android.util.Log;

import btservice.ByteUtils;

import java.util.List;

public final class ConnectAcceptCommand extends ReceivedCommand {

    public ConnectAcceptCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0xC1, "Connect Accept");
    }

    @Override
    public void parsePayload() {
        String tag = "more";
        List bytes = this.commandBytes;
        List payload = this.payload;

        Log.d(tag, "CmdInC1, command: ".concat(ByteUtils.toHexString(bytes)));
        Log.d(tag, "CmdInC1, payload: ".concat(ByteUtils.toHexString(payload)));
    }
}
