package app.printer

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.jalvenex.tubeprinter.R
import kotlinx.coroutines.delay

suspend fun autoConnectCoroutine(
    manager: PrinterBTManager,
    context: Context,
    autoConnect: Boolean
) {
    val bluetoothLeScanner = manager.bluetoothManager.adapter.bluetoothLeScanner
    // stopScan takes the same callback instance that started the scan, so manager.scanCallback has
    // to be the object used in startScan.
    // With Bluetooth off there is no scanner, and no scan to stop.
    bluetoothLeScanner?.stopScan(manager.scanCallback)
    manager.state = PrinterState.Ready
    // Waits 3000 ms after the scan stops before the list is read.
    delay(3000)

    // Connects only when exactly one printer was found. With two or more, the user has to pick
    // one. With autoConnect the block below connects instead, so the printer is connected once.
    if (manager.scannedPrinters.size == 1 && !autoConnect) {
        manager.connect(context, manager.scannedPrinters.values.first())
        val printerName = (manager.scannedPrinters.values.first() as PrinterBT).device.name ?: "Unknown Device"
        Log.i("PrinterBTManager", "auto connect to $printerName")
        showToast(context, context.getString(R.string.auto_connecting_to, printerName))
    } else if (manager.scannedPrinters.isEmpty()) {
        showMessage(
            Toast.LENGTH_LONG,
            context,
            context.getString(R.string.bluetooth_scan_failed)
        )
    }

    if (manager.scannedPrinters.size == 1 && autoConnect) {
        manager.connect(context, manager.scannedPrinters.values.first())
        val printerName = (manager.scannedPrinters.values.first() as PrinterBT).device.name ?: "Unknown Device"
        Log.i("PrinterBTManager", "auto connect to $printerName")
    }

    // The broadcast is limited to this package and is sent whatever the scan found.
    context.sendBroadcast(Intent("com.jalvenex.STOP_SCAN").setPackage(context.packageName))
}
