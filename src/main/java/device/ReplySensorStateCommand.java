/*
 * Checks the 0xB5 sensor reply: the second payload byte must match a SensorState code, and the
 * bytes after it are read as a big-endian float.
 */
package device;

import kotlin.collections.CollectionsKt;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.NoSuchElementException;

public final class ReplySensorStateCommand extends ReceivedCommand {

    public ReplySensorStateCommand(List<Byte> commandBytes) {
        super(commandBytes, (byte) 0xB5, "Reply Sensor State");
    }

    @Override
    public void parsePayload() {
        List<Byte> bytes = this.payload;
        bytes.get(0).byteValue();

        SensorState.Companion.getClass();
        SensorState sensorState = null;

        byte value = bytes.get(1).byteValue();

        for (SensorState state : SensorState.values()) {
            if (value == state.code) {
                sensorState = state;
                break;
            }
        }
        if (sensorState != null) {
            // Needs at least four bytes after the first two, otherwise getFloat throws
            // BufferUnderflowException.
            ByteBuffer.wrap(CollectionsKt.toByteArray(CollectionsKt.drop(bytes, 2))).getFloat();
            return;
        }
        // Reached only when no SensorState code equals the byte, so an unknown state fails the
        // whole parse.
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
