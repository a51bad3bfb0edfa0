/*
 * Server side of the printer service binder. Each incoming transaction code maps to one BtService
 * method: arguments are read from data in a fixed order, and the result goes to reply after
 * writeNoException. Every handled call casts this to PrinterBridge, so a concrete subclass must be
 * a PrinterBridge or those calls throw ClassCastException. The descriptor string is attached in
 * the constructor and checked on user transactions. It is also returned for code 1598968902, and
 * BtServiceConnection passes it to queryLocalInterface.
 */
package btservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.printer.PrinterBridge;

import java.util.List;

public abstract class BtServiceStub extends Binder implements BtService {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * attachInterface lets queryLocalInterface with this descriptor return this object within the
     * same process, so no proxy is needed there.
     */
    public BtServiceStub() {
        attachInterface(this, "com.jalvenex.tubeprinter.IJalvenexBTService");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // For codes 1 to 16777215, enforceInterface throws SecurityException when the caller's
        // interface token does not match the descriptor.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.jalvenex.tubeprinter.IJalvenexBTService");
        }
        // This code is answered with the descriptor alone, without calling the implementation.
        if (code == 1598968902) {
            reply.writeString("com.jalvenex.tubeprinter.IJalvenexBTService");
            return true;
        }
        // A proxy must send codes 1 to 12 with exactly these meanings and argument orders, and it
        // must read boolean results back as an int of 1 or 0.
        switch (code) {
            case 1:
                boolean z = ((PrinterBridge) this).isReady();
                reply.writeNoException();
                reply.writeInt(z ? 1 : 0);
                return true;
            case 2:
                String firmware = ((PrinterBridge) this).getFirmwareVersion();
                reply.writeNoException();
                reply.writeString(firmware);
                return true;
            case 3:
                // writeStringList writes a null list as length -1, and the reader then gets null
                // back.
                List paired = ((PrinterBridge) this).getScannedPrinterList();
                reply.writeNoException();
                reply.writeStringList(paired);
                return true;
            case 4:
                ((PrinterBridge) this).startScan();
                reply.writeNoException();
                return true;
            case 5:
                String printerName = ((PrinterBridge) this).getConnectedPrinterName();
                reply.writeNoException();
                reply.writeString(printerName);
                return true;
            case 6:
                // A null name written by the sender reaches connect as null.
                String name = data.readString();
                ((PrinterBridge) this).connect(name);
                reply.writeNoException();
                return true;
            case 7:
                ((PrinterBridge) this).disconnect();
                reply.writeNoException();
                return true;
            case 8:
                // Arguments are read as address first, then three ints. This differs from the
                // startPrint parameter order, so the caller must write them in this exact
                // sequence.
                String address = data.readString();
                int param1 = data.readInt();
                int param2 = data.readInt();
                int param3 = data.readInt();
                // The string read first becomes the last argument, editSetJson, and the three ints
                // fill startSetIndex, endSetIndex and repeatCount in that order.
                boolean r = ((PrinterBridge) this).startPrint(param1, param2, param3, address);
                reply.writeNoException();
                reply.writeInt(r ? 1 : 0);
                return true;
            case 9:
                int[] statuses = ((PrinterBridge) this).getPrintStatus();
                reply.writeNoException();
                reply.writeIntArray(statuses);
                return true;
            case 10:
                // Codes 10 to 12 each send the boolean from pausePrint, resumePrint or stopPrint
                // as 1 or 0.
                boolean connected = ((PrinterBridge) this).pausePrint();
                reply.writeNoException();
                reply.writeInt(connected ? 1 : 0);
                return true;
            case 11:
                boolean paperOut = ((PrinterBridge) this).resumePrint();
                reply.writeNoException();
                reply.writeInt(paperOut ? 1 : 0);
                return true;
            case 12:
                boolean printing = ((PrinterBridge) this).stopPrint();
                reply.writeNoException();
                reply.writeInt(printing ? 1 : 0);
                return true;
            // Other codes go to Binder.onTransact, which handles platform codes and returns false
            // for the rest.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
