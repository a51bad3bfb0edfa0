/*
 * Filters BLE scan results down to named devices whose name has one of two prefixes and is not yet
 * a key in the manager's scannedPrinters. For each such device it launches a ScanResultHandler
 * coroutine on the IO dispatcher, which builds the PrinterBT and stores it.
 */
package app.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.util.Log;

import com.jalvenex.tubeprinter.service.JalvenexBTService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class ScanCallbackImpl extends ScanCallback {
    public final PrinterBTManager manager;
    public final Context context;

    public ScanCallbackImpl(PrinterBTManager printerBTManager, JalvenexBTService jalvenexBTService) {
        this.manager = printerBTManager;
        this.context = jalvenexBTService;
    }

    @Override // android.bluetooth.le.ScanCallback
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        BluetoothDevice device;
        String name;
        Log.d("PrinterBTManager", "PrinterBTManager, scanCallback, onScanResult");
        super.onScanResult(callbackType, scanResult);
        // A missing result, device or name ends handling, so unnamed devices are never considered.
        if (scanResult != null && (device = scanResult.getDevice()) != null) {
            name = device.getName();
        } else {
            name = null;
        }
        if (name == null) {
            return;
        }
        // Only printers with a known name prefix that are not yet known
        if (name.startsWith("JALVENEX") || name.startsWith("BT24")) {
            // The duplicate check is by advertised name, so two devices with the same name count
            // as one.
            if (this.manager.scannedPrinters.containsKey(name)) {
                return;
            }
            // Launched without waiting; onScanResult returns before the printer is stored.
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, new ScanResultHandler(name, scanResult, this.context, this.manager, null));
        }
    }
}
