package app.printer;

/**
 * Told by PrinterBT and ReceivedCommandQueue about print and link events; PrinterBTManager implements it.
 */
public interface PrinterListener {
    void onPrintPaused();

    void onPrintResumed();

    void onPrintStopped();

    /** The link is gone; action is the broadcast to send, e.g. "com.jalvenex.DISCONNECTED". */
    void onPrinterDisconnected(String action);
}
