package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.printer.command.Command;
import app.printer.command.ConnectAccessCodeCommand;
import app.printer.command.ConnectRequestCommand;
import app.printer.command.InfoQueryCommand;
import app.printer.command.MaterialStatisticsCommand;
import printer.command.ReceivedCommandQueue;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the Jalvenex tube printer, a BLE device (service FFE0 with characteristics FFE1 and FFE2),
 * under Robolectric's Bluetooth shadows. Put in reach, it is found by an LE scan under a JALVENEX name,
 * accepts a GATT connection, answers the handshake (C0 with an access code, C1 once the code is echoed)
 * and each query from its own state: 0x15 with 85 (MCU information, its firmware version), 0x1A with 8A
 * (statistics), 0x28 with 98 (device information), 0x25 with 95 (material statistics), 0x49 with B7
 * (ribbon remaining), 0x22 with 92. Like Android, it runs one GATT operation at a time: a write while one
 * is in flight is refused, and every callback comes later on the main looper. Notifications (FFE2, once
 * its CCCD is written) carry at most 20 bytes, as with the default MTU, so longer replies arrive split.
 * Frames are the app's: replies are app Command objects framed as PrinterBT.sendCommand frames them, and
 * requests are recognised by the codes of the app's command classes. Any other frame (print actions, print
 * data) goes to {@link #onPrintFrame}, where the printing stand-in answers it.
 */
public class StandInPrinter {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID FFE2 = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Time one GATT operation or notification takes, in main-looper milliseconds. */
    public static final long LATENCY_MS = 20;
    /** Bytes one notification carries with the default ATT MTU of 23. */
    public static final int NOTIFY_SIZE = 20;

    // Request codes, as the app's command classes send them.
    static final byte CONNECT_REQUEST = new ConnectRequestCommand("").code;
    static final byte ACCESS_CODE = new ConnectAccessCodeCommand((byte) 0, (byte) 0).code;
    static final byte MCU_QUERY = new InfoQueryCommand(0).code;
    static final byte STATISTICS_QUERY = new InfoQueryCommand(1).code;
    static final byte DEVICE_QUERY = new InfoQueryCommand(2).code;
    static final byte STATUS_QUERY = new InfoQueryCommand(3).code;
    static final byte BLE_QUERY = new InfoQueryCommand(4).code;
    static final byte MATERIAL_QUERY = new MaterialStatisticsCommand((byte) 0).code;

    // The printer's own state, read by its replies; tests may change it.
    public final String name;
    public String address = "20:24:01:00:01:23";
    /** "major.minor", each part sent as one BCD byte (2.2 is 02 02). */
    public String firmwareVersion;
    public String machineCode = "JX2401000123";
    /** 0x81 is ME-1 to the app. */
    public int modelCode = 0x81;
    public String bmpVersion = "0105";
    public int printerId = 1001;
    public String serialNumber = "JX24010001";
    public String printerName = "Tube Printer";
    public String salesArea = "TW";
    public String mechanismSerial = "M2401-0007";
    /** 2 is a BT-24 module. */
    public int bleModule = 2;
    /** 1 is the Traditional Chinese version. */
    public int language = 1;
    public int powerOnSeconds = 45000;
    /** Printed length in print-head pixels (12 per mm). */
    public int printedPixels = 1530000;
    public int fullCuts = 321;
    public int halfCuts = 654;
    /** Prints per material 0 to 3 (tube, label, plate, shrink tube). */
    public int[] materialPrints = {120, 45, 8, 30};
    /** Ribbon remaining in hundredths of a percent. */
    public int ribbonRemaining = 8550;
    public byte[] accessCode = {0x3C, (byte) 0xA5};

    // What happened on the link, for tests.
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    /** The name the app gave in its connect request. */
    public String phoneName;
    /** True from the echoed access code until the link drops. */
    public boolean accepted;
    /** Every well-formed frame the app wrote, in order. */
    public final List<Frame> received = new ArrayList<>();
    /** Frames other than the handshake and the queries, in order. */
    public final List<Frame> printFrames = new ArrayList<>();
    public int badFrames;
    /** Operations the app started while another was in flight: Android refuses them; here they are dropped. */
    public final List<String> overlapping = new ArrayList<>();

    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic ffe1 = characteristic(FFE1, BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final BluetoothGattCharacteristic ffe2 = characteristic(FFE2, BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    private final Set<UUID> notifying = new HashSet<>();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback app;
    private boolean busy;

    public StandInPrinter(String firmwareVersion) {
        this("JALVENEX-TP01", firmwareVersion);
    }

    public StandInPrinter(String name, String firmwareVersion) {
        this.name = name;
        this.firmwareVersion = firmwareVersion;
        ffe1.setValue(name.getBytes(StandardCharsets.US_ASCII));
        ffe2.setValue(new byte[] {0});
        service.addCharacteristic(ffe1);
        service.addCharacteristic(ffe2);
    }

    /** Advertises the printer to the default adapter's LE scanner, so the next scan finds it. */
    public StandInPrinter putInReach() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        byte[] advertisement = new byte[nameBytes.length + 2];
        advertisement[0] = (byte) (nameBytes.length + 1);
        advertisement[1] = 0x09; // complete local name
        System.arraycopy(nameBytes, 0, advertisement, 2, nameBytes.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement), -55, SystemClock.elapsedRealtimeNanos()));
        return this;
    }

    /** Sends bytes to the app as notifications of FFE2, as they are: tests may split or spoil frames. */
    public void notifyApp(byte[]... parts) {
        for (byte[] part : parts) {
            handler.postDelayed(() -> {
                if (gatt != null && !shadowOf(gatt).isClosed() && notifying.contains(FFE2)) {
                    app.onCharacteristicChanged(gatt, ffe2, part.clone());
                } else {
                    Log.w("StandInPrinter", "notification dropped: FFE2 not enabled or link closed");
                }
            }, LATENCY_MS);
        }
    }

    /** Sends a reply (or report) frame, split into notifications of NOTIFY_SIZE bytes. */
    public void send(int code, byte[] payload) {
        byte[] frame = frame(new Frame(code, payload));
        for (int offset = 0; offset < frame.length; offset += NOTIFY_SIZE) {
            notifyApp(Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + NOTIFY_SIZE)));
        }
    }

    /** Frames a command as PrinterBT.sendCommand does: header, 2-byte length (code + payload), code, payload, XOR of all but the header. */
    public static byte[] frame(Command command) {
        command.buildPayload();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte b : ReceivedCommandQueue.header) {
            out.write(b);
        }
        int length = command.data.size() + 1;
        byte checksum = (byte) ((length >> 8) ^ length ^ command.code);
        out.write(length >> 8);
        out.write(length);
        out.write(command.code);
        for (byte b : command.data) {
            out.write(b);
            checksum ^= b;
        }
        out.write(checksum);
        return out.toByteArray();
    }

    /**
     * Frames that are neither the handshake nor a query: print actions (0x41) and print data. The
     * printing stand-in overrides this to answer them (B1, B2 ... through send).
     */
    protected void onPrintFrame(Frame frame) {
        printFrames.add(frame);
    }

    /** Answers one well-formed frame from the app. */
    protected void onFrame(Frame frame) {
        received.add(frame);
        byte code = frame.code;
        if (code == CONNECT_REQUEST) {
            phoneName = new String(frame.payload, StandardCharsets.UTF_8);
            accepted = false;
            send(0xC0, accessCode);
        } else if (code == ACCESS_CODE) {
            accepted = Arrays.equals(frame.payload, accessCode);
            if (accepted) {
                send(0xC1, new byte[0]);
            }
        } else if (!accepted) {
            Log.w("StandInPrinter", "ignored before the handshake: " + frame);
        } else if (code == BLE_QUERY) {
            send(0x92, new byte[] {1});
        } else if (code == MCU_QUERY) {
            send(0x85, mcuInformation());
        } else if (code == STATISTICS_QUERY) {
            send(0x8A, statistics());
        } else if (code == DEVICE_QUERY) {
            send(0x98, deviceInformation());
        } else if (code == MATERIAL_QUERY) {
            int material = frame.payload[0];
            send(0x95, ByteBuffer.allocate(5).put((byte) material).putInt(materialPrints[material]).array());
        } else if (code == STATUS_QUERY) {
            send(0xB7, ByteBuffer.allocate(2).putShort((short) ribbonRemaining).array());
        } else {
            onPrintFrame(frame);
        }
    }

    /** 85: machine code, location, reserved, firmware major and minor (BCD), build date, model, BMP version. */
    public byte[] mcuInformation() {
        String[] version = firmwareVersion.split("\\.");
        return ByteBuffer.allocate(34)
                .put(text(machineCode, 12, StandardCharsets.US_ASCII)).put((byte) 1).put(new byte[7])
                .put((byte) Integer.parseInt(version[0], 16)).put((byte) Integer.parseInt(version[1], 16))
                .putShort((short) 2024).put(new byte[] {11, 20, 9, 30, 0})
                .put((byte) modelCode).put(text(bmpVersion, 4, StandardCharsets.US_ASCII)).array();
    }

    /** 8A: record time, then power-on seconds, printed pixels, full cuts, half cuts and four reserved counters. */
    public byte[] statistics() {
        return ByteBuffer.allocate(39).putShort((short) 2025).put(new byte[] {1, 6, 16, 16, 0})
                .putInt(powerOnSeconds).putInt(printedPixels).putInt(fullCuts).putInt(halfCuts)
                .putInt(0).putInt(0).putInt(0).putInt(0).array();
    }

    /** 98: id, serial number, name (big5), sales area, mechanism serial, factory state, BLE module, language. */
    public byte[] deviceInformation() {
        return ByteBuffer.allocate(80).putInt(printerId)
                .put(text(serialNumber, 16, StandardCharsets.US_ASCII)).put(text(printerName, 32, Charset.forName("big5")))
                .put(text(salesArea, 8, StandardCharsets.US_ASCII)).put(text(mechanismSerial, 16, StandardCharsets.US_ASCII))
                .putShort((short) 0).put((byte) bleModule).put((byte) language).array();
    }

    private static byte[] text(String value, int size, Charset charset) {
        return Arrays.copyOf(value.getBytes(charset), size);
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return characteristic;
    }

    /** The app called connectGatt: the stand-in takes the shadow's callbacks and connects a moment later. */
    private void onNewGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(ffe1);
        shadow.allowCharacteristicNotification(ffe2);
        busy = false;
        handler.postDelayed(() -> shadow.notifyConnection(address), LATENCY_MS);
    }

    /** Starts a GATT operation, or drops it when one is in flight; its completion runs later, unless the app closed the gatt. */
    private void operation(String what, Runnable completion) {
        if (busy) {
            overlapping.add(what);
            Log.w("StandInPrinter", what + " refused: another GATT operation is in flight");
            return;
        }
        busy = true;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
        handler.postDelayed(() -> {
            busy = false;
            shadow.setWriteCharacteristicResult(BluetoothStatusCodes.SUCCESS);
            if (!shadow.isClosed()) {
                completion.run();
            }
        }, LATENCY_MS);
    }

    /** Takes in written bytes and answers each whole frame; a frame whose checksum fails is dropped. */
    private void receive(byte[] bytes) {
        incoming.write(bytes, 0, bytes.length);
        byte[] data = incoming.toByteArray();
        int start = 0;
        while (data.length - start >= 4) {
            if (data[start] != ReceivedCommandQueue.header.get(0) || data[start + 1] != ReceivedCommandQueue.header.get(1)) {
                start++;
                continue;
            }
            int length = ((data[start + 2] & 0xFF) << 8) | (data[start + 3] & 0xFF);
            if (data.length - start < length + 5) {
                break;
            }
            byte checksum = 0;
            for (int i = start + 2; i < start + length + 5; i++) {
                checksum ^= data[i];
            }
            if (checksum == 0 && length > 0) {
                onFrame(new Frame(data[start + 4], Arrays.copyOfRange(data, start + 5, start + length + 4)));
            } else {
                badFrames++;
            }
            start += length + 5;
        }
        incoming.reset();
        incoming.write(data, start, data.length - start);
    }

    /** The gatt's callback: each shadow call becomes an operation whose callback reaches the app later. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                accepted = false;
                notifying.clear();
                incoming.reset();
            }
            handler.postDelayed(() -> {
                if (!shadowOf(g).isClosed()) {
                    app.onConnectionStateChange(g, status, newState);
                }
            }, LATENCY_MS);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            operation("discoverServices", () -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            operation("read " + characteristic.getUuid(), () -> app.onCharacteristicRead(g, characteristic, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue();
            operation("write descriptor " + descriptor.getUuid(), () -> {
                if (descriptor.getUuid().equals(CCCD) && Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    notifying.add(descriptor.getCharacteristic().getUuid());
                }
                app.onDescriptorWrite(g, descriptor, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] bytes = characteristic.getValue().clone();
            operation("write " + characteristic.getUuid(), () -> {
                receive(bytes);
                app.onCharacteristicWrite(g, characteristic, status);
            });
        }
    }

    /** A frame's code and payload; as an app Command it frames itself like the app's own. */
    public static final class Frame extends Command {
        public final byte[] payload;

        public Frame(int code, byte[] payload) {
            super(code);
            this.payload = payload;
        }

        @Override
        public void buildPayload() {
            super.buildPayload();
            for (byte b : payload) {
                data.add(b);
            }
        }

        @Override
        public String toString() {
            StringBuilder hex = new StringBuilder(String.format("%02X", code & 0xFF));
            for (byte b : payload) {
                hex.append(String.format(" %02X", b & 0xFF));
            }
            return hex.toString();
        }
    }
}
