package device;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * BLE module connection states of the 0x91 report. BleConnectionReport branches on the ordinal:
 * Connected and Disconnected carry the peer name (big5), Bonded carries 16 raw bytes.
 */
public enum BleConnectionState {
    Idle(0),
    Connected(1),
    Bonded(2),
    Disconnected(3);

    public static final List<BleConnectionState> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    BleConnectionState(int code) {
        this.code = code;
    }
}
