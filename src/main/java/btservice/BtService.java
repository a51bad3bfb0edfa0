/*
 * Binder interface of the printer service: scanning, connecting, reading printer and print status,
 * and starting, pausing, resuming or stopping a print. BtServiceStub dispatches incoming
 * transactions to it, and BtServiceConnection obtains an instance on bind.
 */
package btservice;

import android.os.IInterface;

import java.util.List;

public interface BtService extends IInterface {
    void disconnect();

    String getFirmwareVersion();

    List<String> getScannedPrinterList();

    String getConnectedPrinterName();

    int[] getPrintStatus();

    boolean pausePrint();

    boolean resumePrint();

    boolean stopPrint();

    boolean isReady();

    /**
     * On the wire, editSetJson is sent before startSetIndex, endSetIndex and repeatCount.
     */
    boolean startPrint(int startSetIndex, int endSetIndex, int repeatCount, String editSetJson);

    void connect(String name);

    void startScan();
}
