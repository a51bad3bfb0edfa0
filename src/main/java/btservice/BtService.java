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

    List<String> getScannedPrinterList();

    String getSerialNumber();

    int[] getPrintStatus();

    boolean pausePrint();

    boolean resumePrint();

    boolean stopPrint();

    boolean isReady();

    /**
     * On the wire, address is sent before param1, param2 and param3.
     */
    boolean sendRaster(int param1, int param2, int param3, String address);

    void connect(String name);

    void startPrint();
}
