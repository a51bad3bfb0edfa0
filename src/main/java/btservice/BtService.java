package btservice;

import android.os.IInterface;

import java.util.List;

/**
 * Binder codes are fixed by the switch in BtServiceStub (1 to 12), not by the order of these
 * declarations.
 */
public interface BtService extends IInterface {
    void cancelPrint();

    String getFirmwareVersion();

    List getPairedDevices();

    String getSerialNumber();

    int[] getStatusCodes();

    boolean isConnected();

    boolean isPaperOut();

    boolean isPrinting();

    boolean isReady();

    /**
     * On the wire, address is sent before param1, param2 and param3.
     */
    boolean sendRaster(int param1, int param2, int param3, String address);

    void setDeviceName(String name);

    void startPrint();
}
