/*
 * Runs one BLE printer link. connectGatt opens it. onServicesDiscovered queues every readable
 * characteristic and records the ffe1 and ffe2 characteristics. The read and descriptor-write
 * callbacks then pull gattOps one at a time until notifications are enabled and the connect
 * request goes out. sendCommand frames each Command with header, length, code and XOR checksum,
 * cuts the frame into 16-byte packets for sendQueue, and each completed write asks that queue for
 * its next packet. Notification bytes go into receiveQueue, and isStop gates both sending and the
 * write-driven queue.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.printer.command.Command;
import app.printer.command.ConnectRequestCommand;
import app.printer.command.PrintCommandType;
import app.printer.command.PrintingActionCommand;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyIterator;
import kotlin.collections.SlidingWindowKt;
import kotlin.text.StringsKt;
import printer.command.ReceivedCommandQueue;
import queue.SentCommandQueue;
import app.printer.task.PrintTask;
import btservice.ByteUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

public final class PrinterBT extends BluetoothGattCallback implements Printer {
    public static boolean debugMode;
    public BluetoothGatt printerGatt;
    public BluetoothGattCharacteristic charFFE1;
    public BluetoothGattCharacteristic charFFE2;
    /**
     * Set once the last queued descriptor write succeeds; from then on onDataRead only logs and
     * starts no further queued op.
     */
    public boolean handShakeDone;
    public PrintTask printTask;
    /**
     * While true, sendCommand drops most commands and onCharacteristicWrite stops advancing
     * sendQueue; onDescriptorWrite clears it when the handshake starts.
     */
    public boolean isStop;
    public boolean isPause;
    public boolean isConnected;
    public CountDownTimer countDownTimer;
    public final Context context;
    public final String phoneName;
    public final BluetoothDevice device;
    public final PrinterListener listener;
    public final ReceivedCommandQueue receiveQueue;
    public final SentCommandQueue sendQueue;
    public final Handler mainHandler;
    /** Reads and descriptor writes waiting their turn: GATT runs one operation at a time. */
    public final ArrayDeque<Object> gattOps = new ArrayDeque<>();

    public PrinterBT(Context context, String phoneName, BluetoothDevice device, PrinterBTManager listener) {
        this.context = context;
        this.phoneName = phoneName;
        this.device = device;
        this.listener = listener;
        this.receiveQueue = new ReceivedCommandQueue(this);
        this.sendQueue = new SentCommandQueue(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Opens the GATT link over LE and starts the 10 s connect timeout, which isConnected (set once
     * the printer accepts the handshake) stops from acting.
     */
    public final void connectGatt(Context context) {
        // autoConnect is false, so this is a direct connection attempt; every GATT callback
        // arrives on this object, beginning with onConnectionStateChange.
        this.printerGatt = this.device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        this.countDownTimer = new ConnectTimeoutTimer(this);
        this.countDownTimer.start();
    }

    /**
     * Issues the next queued read or descriptor write. Returns false when none is left.
     */
    public final boolean nextGattOp() {
        Object op;
        // An op the stack refuses to start (read or write returning false) is dropped and the next
        // one is tried, so one refusal does not stall the chain; true means one op is in flight
        // and its callback will come back here.
        while ((op = this.gattOps.poll()) != null) {
            // gattOps only ever receives characteristics (from onServicesDiscovered) and
            // descriptors (from onDataRead), so anything that is not a characteristic is cast to a
            // descriptor.
            if (op instanceof BluetoothGattCharacteristic
                    ? this.printerGatt.readCharacteristic((BluetoothGattCharacteristic) op)
                    : this.printerGatt.writeDescriptor((BluetoothGattDescriptor) op)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Closes the GATT handle after disconnecting, so this object needs a new connectGatt before it
     * can be used again; the manager is told before isConnected is cleared.
     */
    public final void disconnect(Context context) {
        Log.d("PrinterBT", "PrinterBT, disconnect(app要求中斷連線)");
        this.printerGatt.disconnect();
        this.printerGatt.close();
        ((PrinterBTManager) this.listener).onPrinterDisconnected("com.jalvenex.DISCONNECTED");
        this.isConnected = false;
    }

    /**
     * Each notification's bytes are appended to the receive queue's buffer before processing, so
     * the queue sees all bytes in arrival order across notifications.
     */
    public final void onDataReceived(byte[] data) {
        Log.i("PrinterBT", "onChange: " + ByteUtils.toHexString(data));
        ReceivedCommandQueue receivedCommandQueue = this.receiveQueue;
        CollectionsKt.addAll(receivedCommandQueue.commandQueue, ArraysKt.asIterable(data));
        receivedCommandQueue.processCommandQueue();
    }

    /**
     * Each read issues the next queued read; after the last one, notification setup is queued.
     * Later reads are only logged. Both charFFE1 and charFFE2 must have been found by
     * onServicesDiscovered, or this throws.
     */
    public final void onDataRead(byte[] data) {
        Log.i("PrinterBT", "read: " + ByteUtils.toHexString(data));
        // With handShakeDone false, a read that finds another op still queued just issues it; only
        // the read that empties the queue falls through to notification setup.
        if (this.handShakeDone || nextGattOp()) {
            return;
        }
        BluetoothGattCharacteristic[] characteristics = new BluetoothGattCharacteristic[2];
        characteristics[0] = this.charFFE1;
        characteristics[1] = this.charFFE2;
        Iterator<BluetoothGattCharacteristic> iterator = new ArrayList<>(Arrays.asList(characteristics)).iterator();
        while (iterator.hasNext()) {
            BluetoothGattCharacteristic characteristic = iterator.next();
            // Enable notifications through the characteristic's CCCD (0x2902)
            List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
            // The last successful descriptor write reaches onDescriptorWrite, which starts the
            // handshake.
            for (BluetoothGattDescriptor descriptor : descriptors) {
                if (descriptor.getUuid().toString().startsWith("00002902")) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    this.gattOps.add(descriptor);
                }
            }
            // This only routes notifications locally; the printer side is switched on by the CCCD
            // writes queued above.
            this.printerGatt.setCharacteristicNotification(characteristic, true);
        }
        // Starts the descriptor writes; if neither characteristic had a CCCD, nothing is issued,
        // onDescriptorWrite never runs and no connect request is sent.
        nextGattOp();
    }

    public final void sendCommand(Command command) {
        Log.d("PrinterBT", "PrinterBT, sendCommand(發送命令), isStop: " + this.isStop + ", command: " + command);
        Log.i("PrinterBT", "queue -> " + command);
        // buildPayload fills command.data, which is read just below, so it must run before
        // framing.
        command.buildPayload();
        // Frame layout: header, 2-byte length, command code, payload, XOR checksum
        ArrayList<Byte> frame = new ArrayList<>();
        frame.addAll(ReceivedCommandQueue.header);
        List<Byte> payload = command.data;
        // Length counts the code byte plus the payload, e.g. a 3-byte payload gives 4, stored
        // big-endian as 00 04.
        int length = payload.size() + 1;
        String[] hexDigits = ByteUtils.HEX_DIGITS;
        byte[] lengthBytes = new byte[2];
        for (int index = 0; index < 2; index++) {
            // Index 0 shifts by 8 for the high byte and index 1 by 0 for the low byte, e.g. length
            // 0x0104 gives 01 then 04; anything above 16 bits is cut off.
            lengthBytes[index] = (byte) (length >> (1 - index) * 8);
        }
        ArrayList<Byte> body = new ArrayList<>();
        body.addAll(ArraysKt.asList(lengthBytes));
        body.add(Byte.valueOf(command.code));
        body.addAll(payload);
        // The checksum covers length, code and payload but not the header, e.g. length 00 02, code
        // 0x10, payload 0x20 gives 00^02^10^20 = 0x32.
        byte checksum = 0;
        for (Number number : body) {
            checksum ^= number.byteValue();
        }
        frame.addAll(body);
        frame.add(Byte.valueOf(checksum));
        // The finished frame is stored on the command, and the stop check below matches against
        // this byte form.
        command.command = CollectionsKt.toByteArray(frame);
        Log.d("SentCommand", "SentCommand, generateCommand(產生命令), command(16進制): " + ByteUtils.toHexString(command.command));
        byte[] commandBytes = command.command;
        Log.d("PrinterBT", "PrinterBT, sendCommand(發送命令), commandByteArray: " + ByteUtils.toHexString(commandBytes));
        // While stopped, only the stop action and the FE5500014948 command go through
        if (this.isStop
                && !((command instanceof PrintingActionCommand) && ((PrintingActionCommand) command).action == PrintCommandType.Stop)
                && !StringsKt.contains(ByteUtils.toHexString(commandBytes), "FE5500014948", false)) {
            // A dropped command is neither queued nor reported; only its built frame remains on
            // the command.
            return;
        }
        Log.d("PrinterBT", "PrinterBT, sendCommand(發送命令), commandByteArray2: " + ByteUtils.toHexString(commandBytes));
        SentCommandQueue sentCommandQueue = this.sendQueue;
        Log.d("SentCommandQueue", "SentCommandQueue, SentCommandQueue, enqueue, command: " + ByteUtils.toHexString(commandBytes));
        // Split the command into packets of at most 16 bytes
        List<Byte> bytes = ArraysKt.asList(commandBytes);
        ArrayList<List<Byte>> packets;
        if (bytes instanceof RandomAccess) {
            int size = bytes.size();
            int fullPackets = size / 16;
            // A trailing partial packet adds one slot, e.g. a 20-byte frame becomes bytes 0–15 and
            // then 16–19.
            int partialPacket = size % 16 == 0 ? 0 : 1;
            packets = new ArrayList<>(fullPackets + partialPacket);
            // The offset >= 0 test stops the loop if offset += 16 overflows.
            for (int offset = 0; offset >= 0 && offset < size; offset += 16) {
                int packetSize = size - offset;
                if (16 <= packetSize) {
                    packetSize = 16;
                }
                ArrayList<Byte> packet = new ArrayList<>(packetSize);
                for (int index = 0; index < packetSize; index++) {
                    packet.add(bytes.get(index + offset));
                }
                packets.add(packet);
            }
        } else {
            packets = new ArrayList<>();
            Iterator<Byte> byteIterator = bytes.iterator();
            Iterator packetIterator;
            if (!byteIterator.hasNext()) {
                packetIterator = EmptyIterator.INSTANCE;
            } else {
                // Windows of 16 with step 16 and partial windows kept give the same packets as the
                // branch above, including a shorter last one.
                packetIterator = SlidingWindowKt.windowedIterator(byteIterator, 16, 16, true, false);
            }
            while (packetIterator.hasNext()) {
                packets.add((List<Byte>) packetIterator.next());
            }
        }
        // New packets go behind any still waiting; after this first sendNext, each completed write
        // triggers the next one.
        sentCommandQueue.commands.addAll(packets);
        sentCommandQueue.sendNext();
    }

    /**
     * Sends one packet through ffe1 and returns false if the value could not be set or the stack
     * refused the write; charFFE1 must have been found by service discovery.
     */
    public final boolean writeBytes(byte[] data) {
        if (this.charFFE1.setValue(data)) {
            BluetoothGatt bluetoothGatt = this.printerGatt;
            if (bluetoothGatt.writeCharacteristic(this.charFFE1)) {
                return true;
            }
        }
        return false;
    }

    public final void sendPrintCommand(Command command) {
        Log.d("PrinterBT", "PrinterBT, sendPrintCommand");
        sendCommand(command);
    }

    /**
     * Older callback form: a null characteristic or value becomes an empty array, so
     * onDataReceived always gets a non-null array.
     */
    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value;
        if (characteristic != null) {
            value = characteristic.getValue();
        } else {
            value = null;
        }
        if (value == null) {
            value = new byte[0];
        }
        onDataReceived(value);
    }

    /**
     * Older read callback; as with notifications, null becomes an empty array, and status is not
     * consulted before onDataRead.
     */
    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value;
        if (characteristic != null) {
            value = characteristic.getValue();
        } else {
            value = null;
        }
        if (value == null) {
            value = new byte[0];
        }
        onDataRead(value);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        byte[] value;
        String hex;
        Log.d("PrinterBT", "PrinterBT, onCharacteristicWrite, isPause: " + this.isPause + ", isStop: " + this.isStop);
        // While stopped, only writes of the FE550002410645 or FE5500014948 commands continue the queue
        if (this.isStop
                && !(characteristic != null && (value = characteristic.getValue()) != null && StringsKt.contains(ByteUtils.toHexString(value), "FE550002410645", false))
                && !(characteristic != null && (value = characteristic.getValue()) != null && StringsKt.contains(ByteUtils.toHexString(value), "FE5500014948", false))) {
            // A write that stops here leaves the rest of sendQueue waiting until sendCommand calls
            // sendNext again.
            return;
        }
        StringBuilder sb = new StringBuilder("PrinterBT, onCharacteristicWrite, onWrite: ");
        if (characteristic != null) {
            value = characteristic.getValue();
        } else {
            value = null;
        }
        if (value != null) {
            hex = ByteUtils.toHexString(value);
        } else {
            hex = null;
        }
        sb.append(hex);
        Log.i("PrinterBT", sb.toString());
        // status is not consulted, so any completed write moves on to the next packet.
        this.sendQueue.sendNext();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        String statusText;
        String stateText;
        // Status and state text below only feed the log line: 0 success, 8 timeout, 133 GATT
        // error, anything else unknown.
        if (status != 0) {
            if (status != 8) {
                if (status == 133) {
                    statusText = "GATT錯誤";
                } else {
                    statusText = "未知錯誤";
                }
            } else {
                statusText = "超時";
            }
        } else {
            statusText = "成功";
        }
        // States 0 to 3 follow the platform's disconnected, connecting, connected and
        // disconnecting values.
        if (newState != 0) {
            if (newState != 1) {
                if (newState != 2) {
                    if (newState != 3) {
                        stateText = "未知狀態";
                    } else {
                        stateText = "斷開連接中";
                    }
                } else {
                    stateText = "已連接";
                }
            } else {
                stateText = "連接中";
            }
        } else {
            stateText = "已斷開";
        }
        Log.d("PrinterBT", "PrinterBT, onConnectionStateChange, gatt: " + gatt + ", status: " + status + "(" + statusText + "), newState: " + newState + "(" + stateText + ")");
        PrinterListener printerListener = this.listener;
        // Once connected, service discovery starts; if it cannot even start, the manager is told
        // the connect failed.
        if (newState == 2) {
            if (!this.printerGatt.discoverServices()) {
                Log.e("PrinterBT", this.device.getName() + " discoverServices FAILED");
                PrinterBTManager printerBTManager = (PrinterBTManager) printerListener;
                Log.d("PrinterBTManager", "PrinterBTManager, onPrinterConnectFailed(藍芽裝置連線失敗)");
                printerBTManager.onPrinterDisconnected("com.jalvenex.CONNECT_FAILED");
            }
        } else if (newState == 0) {
            Log.d("PrinterBT", "PrinterBT, onConnectionStateChange, STATE_DISCONNECTED(藍芽中斷連線)");
            // Status 8 reports a connect timeout and releases the GATT handle here. Statuses 19,
            // 22, 34 and 133 each post a QueryCommandTask with its own number to the main thread.
            // Other statuses only reach the broadcast below.
            if (status != 8) {
                if (status != 19) {
                    if (status != 22) {
                        if (status != 34) {
                            if (status == 133) {
                                new Handler(Looper.getMainLooper()).post(new QueryCommandTask(this, 4));
                            }
                        } else {
                            new Handler(Looper.getMainLooper()).post(new QueryCommandTask(this, 3));
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).post(new QueryCommandTask(this, 2));
                    }
                } else {
                    new Handler(Looper.getMainLooper()).post(new QueryCommandTask(this, 1));
                }
            } else {
                ((PrinterBTManager) printerListener).onPrinterDisconnected("com.jalvenex.CONNECT_TIMEOUT");
                if (gatt != null) {
                    gatt.disconnect();
                }
                if (gatt != null) {
                    gatt.close();
                }
            }
            // Every disconnect, whatever its status, ends with a connection-terminated broadcast
            // limited to this app's package, sent only if the manager's context is still
            // available.
            PrinterBTManager printerBTManager = (PrinterBTManager) printerListener;
            Log.d("PrinterBTManager", "PrinterBTManager, onPrinterConnectionTerminated(線號機要求中斷連線)");
            Context context = printerBTManager.contextRef.get();
            if (context != null) {
                Intent intent = new Intent();
                intent.setAction("com.jalvenex.PRINTER_CONNECTION_TERMINATED");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.i("PrinterBT", "onDescriptorWrite: " + status);
        // A success issues the next queued op; only when none is left does the handshake start. A
        // failed descriptor write posts QueryCommandTask with 0 to the main thread and issues
        // nothing more from the queue.
        if (status == 0) {
            if (nextGattOp()) {
                return;
            }
            // Set before the connect request goes out, so later reads no longer drive the op
            // queue.
            this.handShakeDone = true;
            Log.d("PrinterBT", "PrinterBT, beginHandShake");
            this.isPause = false;
            this.isStop = false;
            sendCommand(new ConnectRequestCommand(this.phoneName));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new QueryCommandTask(this, 0));
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.d("PrinterBT", "PrinterBT, onServicesDiscovered, gatt: " + gatt + ", status: " + status);
        List<BluetoothGattService> services = this.printerGatt.getServices();
        // Every service is walked, and readable characteristics from all services are queued in
        // service order.
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            // Characteristics with the READ property
            ArrayList<BluetoothGattCharacteristic> readable = new ArrayList<>();
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                if ((characteristic.getProperties() & 2) != 0) {
                    readable.add(characteristic);
                }
            }
            Iterator<BluetoothGattCharacteristic> readableIterator = readable.iterator();
            while (readableIterator.hasNext()) {
                BluetoothGattCharacteristic characteristic = readableIterator.next();
                this.gattOps.add(characteristic);
            }
            List<BluetoothGattCharacteristic> characteristicsFFE1 = service.getCharacteristics();
            Iterator<BluetoothGattCharacteristic> iteratorFFE1 = characteristicsFFE1.iterator();
            BluetoothGattCharacteristic foundFFE1 = null;
            while (iteratorFFE1.hasNext()) {
                BluetoothGattCharacteristic next = iteratorFFE1.next();
                String uuid = next.getUuid().toString();
                // The first match in each service is taken. A later service with its own ffe1
                // replaces an earlier match, and a service without one leaves it in place.
                if (uuid.startsWith("0000ffe1")) {
                    foundFFE1 = next;
                    break;
                }
            }
            if (foundFFE1 != null) {
                this.charFFE1 = foundFFE1;
            }
            List<BluetoothGattCharacteristic> characteristicsFFE2 = service.getCharacteristics();
            Iterator<BluetoothGattCharacteristic> iteratorFFE2 = characteristicsFFE2.iterator();
            BluetoothGattCharacteristic foundFFE2 = null;
            while (iteratorFFE2.hasNext()) {
                BluetoothGattCharacteristic next = iteratorFFE2.next();
                String uuid = next.getUuid().toString();
                // Same rule as ffe1: the last service that has an ffe2 characteristic wins.
                if (uuid.startsWith("0000ffe2")) {
                    foundFFE2 = next;
                    break;
                }
            }
            if (foundFFE2 != null) {
                this.charFFE2 = foundFFE2;
            }
        }
        // The reads go out one at a time, each from the previous one's callback.
        nextGattOp();
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        onDataReceived(value);
    }

    @Override // android.bluetooth.BluetoothGattCallback
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        onDataRead(value);
    }
}
