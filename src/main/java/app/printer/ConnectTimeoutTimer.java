package app.printer;

import android.os.CountDownTimer;
import android.util.Log;

public final class ConnectTimeoutTimer extends CountDownTimer {
    public final PrinterBT host;

    public ConnectTimeoutTimer(PrinterBT bluetoothPrinter) {
        // Runs for 10 s and ticks every 1 s.
        super(10000L, 1000L);
        this.host = bluetoothPrinter;
    }

    @Override // android.os.CountDownTimer
    public final void onFinish() {
        Log.d("PrinterBT", "PrinterBT, TimeoutRunner(連線逾時)");
        PrinterBT bluetoothPrinter = this.host;
        // If the connection has finished, expiry does nothing. The link is closed without
        // disconnect(), which would also report DISCONNECTED. The cast requires the listener to
        // be a PrinterBTManager.
        if (!bluetoothPrinter.isConnected) {
            bluetoothPrinter.printerGatt.disconnect();
            bluetoothPrinter.printerGatt.close();
            ((PrinterBTManager) bluetoothPrinter.listener).onPrinterDisconnected("com.jalvenex.CONNECT_TIMEOUT");
        }
    }

    @Override // android.os.CountDownTimer
    public final void onTick(long j) {
        // Integer division truncates, so 9500 ms logs 9.
        Log.d("PrinterBT", "Timeout in: " + (j / 1000) + "s");
    }
}
