/*
 * Keeps the Bluetooth printer session for the service: the map of scanned printers, the connected
 * printer and a PrinterState that other classes read and write directly. connect records the
 * chosen printer, starts its GATT connection on the main thread and moves to Connecting. The
 * PrinterListener callbacks, invoked from the printer side, switch the state and send
 * package-scoped broadcasts through the weakly held service. A disconnect also drops that printer
 * from the scanned map, so it has to be found by a new scan before connecting again.
 */
package app.printer

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jalvenex.tubeprinter.service.JalvenexBTService
import java.lang.ref.WeakReference

// PrinterBTManager 類別實現 PrinterListener 介面
class PrinterBTManager(context: JalvenexBTService) : PrinterListener {
    // WeakReference to the context
    @JvmField val contextRef: WeakReference<JalvenexBTService>

    // Map to store scanned printers
    @JvmField val scannedPrinters: MutableMap<String, Printer>

    // Current state of the printer
    @JvmField var state: PrinterState

    // Bluetooth manager to handle Bluetooth operations
    var bluetoothManager: BluetoothManager

    // The connected printer, if any
    var connectedPrinter: Printer? = null

    // The name of the Bluetooth device
    @JvmField val deviceName: String

    // The scan callback implementation
    val scanCallback: ScanCallbackImpl


    // 初始化方法，設置初始狀態
    init {
        // The service is held weakly, so the manager does not keep it alive; every broadcast below
        // goes through contextRef.get() and is skipped when that returns null, while the state
        // change still happens.
        contextRef = WeakReference(context)
        // LinkedHashMap keeps discovery order, which getScannedPrinterList exposes.
        scannedPrinters = LinkedHashMap()
        // Starts Ready; startScan moves it to Scanning and autoConnectCoroutine back to Ready.
        state = PrinterState.Ready
        bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // The adapter name can be null, in which case the model name from Build.MODEL is used.
        deviceName = bluetoothManager.adapter.name
            ?: Build.MODEL
        scanCallback = ScanCallbackImpl(this, context)
    }


    /**
     * The printer must be a PrinterBT, otherwise the cast throws ClassCastException. Only the
     * connection attempt is started here; the state is left at Connecting and is not moved to
     * Connected by this method.
     */
    fun connect(
        context: Context,
        printer: Printer
    ) {
        val printerName = (printer as PrinterBT).device.name ?: "Unknown Device"
        Log.d("PrinterBTManager", "PrinterBTManager, connect, printer: $printerName")
        // Set before the connection succeeds, so disconnect and the print calls in PrinterBridge
        // already target this printer while it is still Connecting.
        connectedPrinter = printer

        Log.d("PrinterBT", "PrinterBT, connect(app要求進行連線)")
        // the connection itself is started on the main thread
        Handler(Looper.getMainLooper()).post { printer.connectGatt(context) }

        // connectGatt is only queued by post, so when connect runs on the main thread the state
        // and the CONNECTING broadcast are in place before connectGatt runs.
        state = PrinterState.Connecting
        context.sendBroadcast(
            Intent("com.jalvenex.CONNECTING").setPackage(context.packageName)
        )
    }

    /**
     * 中斷與印表機的連線
     */
    fun disconnect(
        context: Context
    ) {
        Log.d("PrinterBTManager", "PrinterBTManager, disconnect(斷開藍芽裝置)")
        // With nothing connected this does nothing; connectedPrinter and state are not changed by
        // this method either way.
        if (this.connectedPrinter != null) {
            (connectedPrinter as PrinterBT).disconnect(context)
        }

    }

    // 當列印暫停時，更新狀態並通知使用者
    override fun onPrintPaused() {
        // An Error state is not overwritten by a pause: neither the broadcast nor the Paused state
        // happen then.
        if (state !== PrinterState.Error) {
            val context = contextRef.get()
            context?.sendBroadcast(
                Intent("com.jalvenex.PRINT_PAUSED").setPackage(context.packageName)
            )
            state = PrinterState.Paused
        }
    }

    // 當列印恢復時，更新狀態並通知使用者
    override fun onPrintResumed() {
        val context = contextRef.get()
        context?.sendBroadcast(
            Intent("com.jalvenex.PRINT_RESUMED").setPackage(context.packageName)
        )
        // Printing is set whatever the previous state was.
        state = PrinterState.Printing
    }

    // 當列印停止時，更新狀態並通知使用者
    override fun onPrintStopped() {
        Log.d("PrinterBTManager", "PrinterBTManager, onPrintStopped(停止列印)")
        val context = contextRef.get()
        context?.sendBroadcast(
            Intent("com.jalvenex.PRINT_STOPPED").setPackage(context.packageName)
        )
        // A stop keeps the link, so the state goes back to Connected instead of Ready.
        state = PrinterState.Connected
    }

    // 當印表機斷開連接時，更新狀態並通知使用者
    override fun onPrinterDisconnected(action: String) {
        Log.d("PrinterBTManager", "PrinterBTManager, printerDisconnected")
        // Linear search for the first entry whose value equals connectedPrinter. Example: {A ->
        // p1, B -> p2} with p2 connected removes key B, leaving [A] in getScannedPrinterList. With
        // connectedPrinter already null no entry matches and the map is left unchanged.
        val itr: MutableIterator<MutableMap.MutableEntry<String, Printer>> =
            scannedPrinters.entries.iterator()
        var x: MutableMap.MutableEntry<String, Printer>? = null
        do {
            if (!itr.hasNext()) break
            val y = itr.next()
            if (y.value == connectedPrinter) {
                x = y
                break
            }
        } while (true)
        if (x != null) {
            scannedPrinters.remove(x.key)
        }
        // The connect timeout is over once the link is gone, whatever ended it.
        (connectedPrinter as? PrinterBT)?.countDownTimer?.cancel()
        connectedPrinter = null
        // The intent action comes from the caller, so each kind of disconnect can broadcast its
        // own action.
        val context = contextRef.get()
        context?.sendBroadcast(
            Intent(action).setPackage(context.packageName)
        )
        // Ready is set last, after connectedPrinter has been cleared.
        state = PrinterState.Ready
    }
}
