package queue;

import android.util.Log;

import app.printer.PrinterBT;
import btservice.ByteUtils;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Packets (at most 16 bytes each) waiting to be written to the printer, one write at a time.
 */
public final class SentCommandQueue {
    public final PrinterBT printer;
    public final ArrayList<List<Byte>> commands = new ArrayList<>();

    public SentCommandQueue(PrinterBT printer) {
        this.printer = printer;
    }

    /**
     * Writes the first waiting packet and drops it once the write is accepted. A refused write
     * (one still in flight) leaves it first in line for the next call, which
     * onCharacteristicWrite makes when the write in flight completes.
     */
    public final synchronized void sendNext() {
        if (this.commands.isEmpty()) {
            return;
        }
        byte[] packet = CollectionsKt.toByteArray(this.commands.get(0));
        if (this.printer.writeBytes(packet)) {
            this.commands.remove(0);
            Log.d("SentCommandQueue", "SentCommandQueue, sendNext, packet: " + ByteUtils.toHexString(packet));
        }
    }
}
