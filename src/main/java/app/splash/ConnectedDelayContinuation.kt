/*
 * After a three-second wait, unless the debug-only skip flag returns early, shows and stores the
 * connected printer's name in blue and leaves only connect and print enabled. Throws if
 * bluetoothService is null.
 */
package app.splash

import com.jalvenex.tubeprinter.BuildConfig
import kotlinx.coroutines.delay

suspend fun PrintFragment.connectedDelay() {

        delay(3000)
        if (BuildConfig.DEBUG && PrintFragment.skipConnectionCheck) return // Only inside debug builds! Controlled by a flag
        scanStatusText.text = bluetoothService!!.getConnectedPrinterName()
        printerName = bluetoothService!!.getConnectedPrinterName()
        scanStatusText.setTextColor(resources.getColor(android.R.color.holo_blue_dark))
        btnScan.isEnabled = false
        btnConnect.isEnabled = true
        btnPrint.isEnabled = true
        connectionPending = false

}
