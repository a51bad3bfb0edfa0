/*
 * Drives the print screen: it shows print-length estimates for the current edit set, lets the user
 * scan for and pick a Bluetooth printer, and starts a print job through BtService. Broadcasts
 * matching printIntentFilter arrive through printReceiver, which is registered in onStart and
 * unregistered in onStop. updateScannedPrinter maps the service's state string and an optional
 * action onto buttons, texts and dialogs. onViewCreated must run before the view getters are used,
 * since it stores rootView, binds listeners and validators, and starts an 8 s main-thread poll
 * that swaps the scanning progress dialog for a printer list once names arrive.
 */
package app.splash

import android.app.AlertDialog
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvenex.tubeprinter.R
import app.ui.DialogClickListener
import app.printdialog.ErrorDialogFragment
import app.util.showToast
import app.util.showToastLong
import app.util.showToastMessage
import app.printer.PrinterBT
import btservice.BtService
import btservice.pixelToMm
import btservice.PrintConfigs
import btservice.PrintNavigator
import device.ErrorCode
import device.PrinterErrorReport
import device.ReplyRibbonAvailableCommand
import com.jalvenex.tubeprinter.model.data.savefile.EditSet
import com.jalvenex.tubeprinter.model.data.savefile.convertToPrintInfo
import com.jalvenex.tubeprinter.model.data.savefile.toJson
import printer.receiver.PrintReceiver
import printer.receiver.ReceiverCompat
import com.jalvenex.tubeprinter.ui.component.FocusableEditView
import kotlinx.coroutines.launch

/**
 * printerManager supplies the fragment manager, the progress dialog and the shared settingsDialog
 * slot; onViewCreated disables Scan, Connect and Print when bluetoothService is null or not ready.
 */
class PrintFragment(
    @JvmField val printerManager: PrintNavigator,
    @JvmField val bluetoothService: BtService?
) : Fragment(R.layout.fragment_print) {

    /**
     * Self-reposting poll created in onViewCreated; kept here so onDestroyView can remove it from
     * mainHandler.
     */
    @JvmField var scanTimeoutRunnable: Runnable? = null
    /**
     * The view getters below depend on it, so it is set before the first of them is read.
     */
    @JvmField var rootView: View? = null
    /**
     * Only read here, as the name shown in the disconnecting progress message.
     */
    var printerName: String? = null

    /**
     * Progress dialog from printerManager.showProgressDialog, shown while scanning or
     * disconnecting; the poll, the STOP_SCAN action, resetScanUi and onStop all dismiss it.
     */
    private var loadingDialog: DialogFragment? = null
    /**
     * Printer list dialog built either by the poll or by the STOP_SCAN action; onStop dismisses
     * it.
     */
    private var selectionDialog: AlertDialog? = null
    /**
     * Becomes true only when startBtScan starts a scan in the "Ready" state; until then the status
     * text keeps the scan prompt instead of the no-printer message.
     */
    private var scanRequested = false
    /**
     * Set true on the connected, print-stopped and STOP_SCAN-while-connected paths so Print stays
     * off while the launched wait runs.
     */
    var connectionPending = false

    /**
     * Names shown in the selection dialog; refilled from the service's scanned list on each
     * "Ready" update that is not the empty result of a requested scan.
     */
    @JvmField val scannedPrinters = mutableListOf<String>()

    /**
     * Each view is looked up in the current rootView on every access, so a recreated view is used.
     */
    val scanStatusText get() = PrintViewLookup(this, 12).invoke() as TextView
    val btnScan get() = PrintViewLookup(this, 1).invoke() as Button
    val btnConnect get() = PrintViewLookup(this, 2).invoke() as Button
    private val printPanel get() = PrintViewLookup(this, 3).invoke() as ConstraintLayout
    val btnPrint get() = PrintViewLookup(this, 0).invoke() as ImageButton
    val segmentStartInput get() = PrintViewLookup(this, 4).invoke() as FocusableEditView
    val segmentEndInput get() = PrintViewLookup(this, 5).invoke() as FocusableEditView
    val copiesInput get() = PrintViewLookup(this, 7).invoke() as FocusableEditView
    private val flagCheckBox get() = PrintViewLookup(this, 8).invoke() as CheckBox
    private val offsetInput get() = PrintViewLookup(this, 6).invoke() as FocusableEditView
    private val errorText get() = PrintViewLookup(this, 10).invoke() as TextView
    private val totalLengthText get() = PrintViewLookup(this, 13).invoke() as TextView
    private val oneSetLengthText get() = PrintViewLookup(this, 11).invoke() as TextView
    private val cutterRemainingText get() = PrintViewLookup(this, 9).invoke() as TextView

    /**
     * The defaults read the three inputs at call time, so a call with only editSet measures what
     * the fields show now.
     */
    fun updateLengthDisplay(
        editSet: EditSet,
        start: Int = FocusableEditView.parseIntOrDefault(segmentStartInput),
        end: Int = FocusableEditView.parseIntOrDefault(segmentEndInput),
        copies: Int = FocusableEditView.parseIntOrDefault(copiesInput)
    ) {
        // convertToPrintInfo runs on this copy, not on the caller's editSet.
        val copiedEditSet = editSet.copy()

        // The !! makes a null render config throw here rather than reach the conversion.
        val renderConfig = PrintConfigs.createRenderConfig()!!

        val printInfoList = copiedEditSet.convertToPrintInfo(start, end, renderConfig, false)

        // Accumulates millimetres for one copy, since each segment width goes through pixelToMm
        // before summing. Example: segments of 12.5 mm and 7.5 mm with repeatCount 2 add 40.0;
        // with copies 3 the total line shows 120.0.
        var oneSetPx = 0.0

        printInfoList.forEach { printInfo ->
            var segmentTotal = 0.0
            printInfo.printSegmentList.forEach { s ->
                segmentTotal += s.calculateWidthInPx().pixelToMm()
            }
            // repeatCount multiplies the whole group of segments in one print info.
            oneSetPx += segmentTotal * printInfo.repeatCount
        }

        oneSetLengthText.text = getString(R.string.oneSetLength, oneSetPx)
        totalLengthText.text = getString(R.string.totalPrintLength, oneSetPx * copies)
    }

    /**
     * Runs updateScannedPrinter with no action, so buttons and status text match the service state
     * before any broadcast is received.
     */
    override fun onStart() {
        super.onStart()
        Log.d("PrintFragment", "PrintFragment, onStart")
        updateScannedPrinter(null)
        // API 26 and later register through ReceiverCompat; older versions use the plain Context
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverCompat.register(requireContext(), printReceiver, printIntentFilter)
        } else {
            requireContext().registerReceiver(printReceiver, printIntentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d("PrintFragment", "PrintFragment, onStop")
        // Undoes the registration from onStart; the two calls must stay paired, since Android
        // throws when unregistering a receiver that is not registered.
        requireContext().unregisterReceiver(printReceiver)
        // The activity's state is saved by now, so the dialog is dismissed allowing state loss.
        loadingDialog?.dismissAllowingStateLoss()
        selectionDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("more", "PrintFragment, onViewCreated")
        // Must come before btnScan and the other getters, which search this view.
        rootView = view
        // Each button gets its own PrintClickListener index, 0 for Back through 4 for Print.
        view.findViewById<ImageButton>(R.id.btnBack)!!.setOnClickListener(PrintClickListener(this, 0))
        btnScan.setOnClickListener(PrintClickListener(this, 1))
        btnConnect.setOnClickListener(PrintClickListener(this, 2))
        printPanel.setOnClickListener(PrintClickListener(this, 3))
        btnPrint.setOnClickListener(PrintClickListener(this, 4))
        // A null snapshot returns here, leaving the inputs unset and skipping the validators, the
        // scan, the back callback and the poll.
        val editSet = PrintConfigs.snapshotEditSet(true) ?: return
        // The defaults cover the whole set once: segments 1 to numberSegment, a single copy and
        // offset 0.
        segmentStartInput.setInput("1")
        segmentEndInput.setInput(editSet.numberSegment.toString())
        copiesInput.setInput("1")
        offsetInput.setInput("0")
        // Called after the inputs are filled, so its default arguments read those values.
        updateLengthDisplay(editSet)
        segmentStartInput.bindValidator(
            SegmentInputValidator(this, editSet, 0),
            getString(R.string.range, "1", editSet.numberSegment.toString())
        )
        // Lower bound of the end-field hint: the start value when it is within numberSegment, else
        // 1, and a parse failure also gives 1. With start "1" and 5 segments the hint covers 1 to
        // 5.
        val initialEndMin = try {
            val startVal = FocusableEditView.parseIntOrDefault(segmentStartInput)
            if (startVal <= editSet.numberSegment) startVal else 1
        } catch (_: Exception) {
            1
        }
        segmentEndInput.bindValidator(
            SegmentInputValidator(this, editSet, 1),
            getString(
                R.string.range,
                initialEndMin.toString(),
                editSet.numberSegment.toString()
            )
        )
        // Copies are limited to 1 to 99, the same range buildPrintRanges accepts.
        copiesInput.bindValidator(
            SegmentInputValidator(this, editSet, 2),
            getString(R.string.range, "1", "99")
        )
        Log.d("PrintFragment", "PrintFragment, initUi, CmdInB7.percent(色帶殘餘量): ${ReplyRibbonAvailableCommand.ribbonPercent}")
        // Shows the last ribbon percentage held by ReplyRibbonAvailableCommand; a negative value
        // shows "--".
        updateRibbonRemaining(ReplyRibbonAvailableCommand.ribbonPercent)
        // A job already running when the view is built gets the printing dialog again, and
        // printerManager keeps it as settingsDialog so the stop, done and disconnection actions
        // can dismiss it.
        if (bluetoothService != null && bluetoothService.getFirmwareVersion() == "Printing") {
            val dialog = ErrorDialogFragment(bluetoothService)
            dialog.show(printerManager.fragmentManager, "PrintingDialog")
            printerManager.settingsDialog = dialog
            scanStarted = true
        }

        // With no usable service all three actions are disabled, and only the toast explains why.
        if (bluetoothService == null || !bluetoothService.isReady()) {
            btnScan.isEnabled = false
            btnConnect.isEnabled = false
            btnPrint.isEnabled = false
            showToast(requireContext(), R.string.bluetooth_inactivated)
        }
        if (!scanRequested) {
            scanStatusText.text = getString(R.string.scan_printer_prompt)
        }

        // A null state also falls through to startBtScan, which then stops at its own checks.
        val state = bluetoothService?.getFirmwareVersion()
        if (state !in listOf("Connected", "Printing")) {
            startBtScan()
        }

        // Tied to viewLifecycleOwner, so the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, PrintBackPressCallback(this))
        // Print always starts off here; only the connected path turns it back on.
        btnPrint.isEnabled = false
        Log.d("more", "PrintFragment, startScanTimeCheckLoop")
        // Polls every 8 s: while the scan progress dialog is attached and at least one name has
        // been gathered, it replaces that dialog with the selection list and clears scanStarted.
        scanTimeoutRunnable = object : Runnable {
            override fun run() {
                // The isAdded check keeps a dismissed dialog from reopening the list on the next
                // tick.
                if (loadingDialog != null && loadingDialog?.isAdded == true) {
                    Log.d("more", "PrintFragment, scannedPrinters.count(): ${scannedPrinters.size}")
                    if (scannedPrinters.size > 0) {
                        loadingDialog?.dismiss()
                        // Item taps go to DialogClickListener with index 2; cancelling goes to
                        // PrintCancelListener.
                        selectionDialog = AlertDialog.Builder(requireContext())
                            .setTitle(R.string.selectPrinter)
                            .setItems(
                                scannedPrinters.toTypedArray(),
                                DialogClickListener(2, this@PrintFragment)
                            )
                            .setOnCancelListener(PrintCancelListener(this@PrintFragment))
                            .create()
                        selectionDialog?.show()
                        scanStarted = false
                    }
                }
                // Reposts itself unconditionally; only onDestroyView stops it.
                mainHandler.postDelayed(this, 8000)
            }
        }
        // The first run is immediate, not after 8 s.
        mainHandler.post(scanTimeoutRunnable!!)
    }

    override fun onDestroyView() {
        // The scan poll posted in onViewCreated ends with the view.
        scanTimeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        super.onDestroyView()
    }

    /**
     * Acts only in "Connected", "Printing" or "Error"; any other state, including no service, just
     * toasts the state string, which reads "null" without a service.
     */
    fun disconnectPrinter() {
        when (bluetoothService?.getFirmwareVersion()) {
            "Connected", "Printing", "Error" -> {
                bluetoothService?.disconnect()
                loadingDialog =
                    printerManager.showProgressDialog(
                        getString(R.string.printerDisconnecting, printerName)
                    )
                // Reset so updateRibbonRemaining shows "--" until a new value arrives.
                ReplyRibbonAvailableCommand.ribbonPercent = -1f
            }

            else -> showToastMessage(
                requireContext(),
                bluetoothService?.getFirmwareVersion().toString()
            )
        }
    }

    /**
     * Rate-limited, then starts a scan only when the service reports "Ready".
     */
    fun startBtScan() {

        Log.d("PrintFragment", "PrintFragment, startBTScan, service?.isBluetoothEnabled: ${bluetoothService?.isReady()}")

        //掃描連點控制
        val now = System.currentTimeMillis()
        // lastScanTime sits in the companion, so the limit spans fragment instances; its initial 0
        // lets the first call through.
        val elapsedTime = now - lastScanTime
        val scanWorkTimeMs = 35000
        val scanActPeroidMs = 2000
        // Refuses calls within 33 s of the last accepted one: 20000 ms later gives 22000 < 35000
        // and is refused, while 34000 ms gives 36000 and passes.
        if (elapsedTime + scanActPeroidMs < scanWorkTimeMs) {
            showToastLong(requireActivity(), getString(R.string.scan_too_frequent_message))
            return
        }
        // Stamped before the service checks, so a call refused for a missing or unready service
        // still restarts the window.
        lastScanTime = now

        Log.d("PrintFragment", "PrintFragment, startBTScan, service?.isBluetoothEnabled2: ${bluetoothService?.isReady()}")

        if (bluetoothService == null || !bluetoothService.isReady()) {
            showToast(requireContext(), R.string.bluetooth_inactivated)
            return
        }

        Log.d("PrintFragment", "PrintFragment, startBTScan, btState: ${bluetoothService.getFirmwareVersion()}")
        when (bluetoothService.getFirmwareVersion()) {
            "Ready" -> {
                // From here the status text shows scan results instead of the prompt.
                scanRequested = true
                bluetoothService.startScan()
                loadingDialog = printerManager.showProgressDialog(
                    getString(R.string.bluetoothScanning)
                )
            }

            "Connected" -> showToast(requireContext(), R.string.bluetoothConnected)

            else -> showToast(requireContext(), R.string.bluetoothError)
        }
    }

    /**
     * Applies saved font sizes, checks service and printer state, and on success sends the input
     * ranges with the edit set's JSON to service.startPrint; a toast reports the outcome on every
     * path.
     */
    fun printSelectedSet(service: BtService?) {
        // debugMode follows the checkbox on every print attempt.
        PrinterBT.debugMode = flagCheckBox.isChecked

        // Copies font sizes saved by EditFragment onto the snapshot's lines by segment and line
        // index; indices beyond the saved lists keep their current size.
        PrintConfigs.snapshotEditSet(false)?.also { set ->
            set.segment.forEachIndexed { segIndex, segment ->
                val fontSizes = EditFragment.savedFontSizes
                if (segIndex < fontSizes.size) {
                    val sizes = fontSizes[segIndex]
                    segment.line.forEachIndexed { lineIndex, line ->
                        if (lineIndex < sizes.size) line.charStringFontSize = (sizes[lineIndex] as Number).toInt()
                    }
                }
            }
        }

        val inputText = copiesInput.getInputString()

        // An empty copies field falls back to one copy
        if (inputText.isEmpty()) {
            copiesInput.setInput("1")
            copiesInput.clearError()
        }

        // Only ErrorCode.Recover counts as ready; any other code blocks printing and picks the
        // message below.
        val isReady = PrinterErrorReport.printerError == ErrorCode.Recover
        // With skipConnectionCheck true, its default, the "Connected" state is not required; a
        // null service or a non-Recover error still blocks.
        val messageRes = if (service == null ||
            (service.getFirmwareVersion() != "Connected" && !skipConnectionCheck) ||
            !isReady
        ) {
            // errorText stays visible until a later attempt passes these checks.
            errorText.visibility = View.VISIBLE
            val message = when (PrinterErrorReport.printerError) {
                ErrorCode.PreFixed -> R.string.error_pre_fixed
                ErrorCode.MaterialError -> R.string.error_pre_material_error
                ErrorCode.RibbonJammed -> R.string.error_pre_ribbon_jam
                ErrorCode.RibbonBroken -> R.string.error_pre_ribbon_break
                ErrorCode.Overheated -> R.string.error_pre_overheated
                ErrorCode.CoverOpened -> R.string.error_pre_cover_opened
                ErrorCode.NoRibbon -> R.string.error_pre_no_ribbon
                // No printer error, so the printer is not connected (or there is no service).
                else -> R.string.pleaseScanPrinter
            }
            errorText.text = getString(message)
            message
        } else {
            errorText.visibility = View.GONE
            try {
                // Ranges come from a fresh snapshot, and startPrint gets the JSON of another
                // snapshot.
                val ranges = buildPrintRanges(PrintConfigs.snapshotEditSet(true))
                when {
                    ranges != null -> {
                        // startPrint's Boolean decides between the printing dialog and the
                        // printer-error toast.
                        if (service.startPrint(
                                ranges[0],
                                ranges[1],
                                ranges[2],
                                PrintConfigs.snapshotEditSet(true)?.toJson()
                            )
                        ) {
                            // Print stays disabled while the job runs; the dialog is stored in
                            // printerManager so the stop, done and disconnection actions can
                            // dismiss it.
                            btnPrint.isEnabled = false
                            val dialog = ErrorDialogFragment(service)
                            dialog.show(printerManager.fragmentManager, "PrintingDialog")
                            printerManager.settingsDialog = dialog
                            scanStarted = true
                            R.string.beginPrint
                        } else {
                            R.string.printerError
                        }
                    }

                    else -> R.string.inputError
                }
            } catch (_: Exception) {
                // Any exception from building ranges or starting the print is reported as an input
                // error.
                R.string.inputError
            }
        }
        // Reached on every path, so each attempt ends in exactly one toast.
        showToast(requireContext(), messageRes)
    }

    /**
     * Shared by the timeout, failure and disconnection actions to return to the scan-ready layout.
     */
    private fun resetScanUi() {
        loadingDialog?.dismiss()
        btnScan.isEnabled = true
        btnConnect.isEnabled = false
        scanStatusText.setText(R.string.pleaseScanPrinter)
    }

    /**
     * Property initialisers run at construction, so this exists before onViewCreated posts the
     * poll even though it is declared below.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Example: -1 shows "--", 7.3 shows the about-to-finish text, and 57.5 shows "57.50".
     */
    fun updateRibbonRemaining(value: Float) {
        cutterRemainingText.text =
            when {
                value < 0f -> getString(R.string.cutterRemaining, "--")
                value < 10f && value >= 0f -> getString(R.string.ribbon_about_to_finish)
                else -> getString(R.string.cutterRemaining, String.format("%.2f", value))
            }
    }

    /**
     * Works in two parts: the service's state string sets Scan, Connect, Print and the status
     * text, then an optional action triggers dialogs, toasts or disconnection. Filtered actions
     * not listed in the second part, such as scan start or print begin, only get the first part.
     */
    fun updateScannedPrinter(action: String?) {
        Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, action: $action")
        Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, service?.btState(): ${bluetoothService?.getFirmwareVersion()}")
        val printButton = btnPrint
        val printEnabled = when (bluetoothService?.getFirmwareVersion()) {
            "Paused" -> false

            "Printing" -> {
                btnScan.isEnabled = false
                btnConnect.isEnabled = false
                false
            }

            "Scanning" -> {
                scanStatusText.text = getString(R.string.bluetoothScanning)
                scanStatusText.setTextColor(resources.getColor(R.color.black))
                btnScan.isEnabled = false
                btnConnect.isEnabled = false
                false
            }

            "Ready" -> {
                // The !! holds because a "Ready" state means the service is present. An empty list
                // after a requested scan shows the no-printer text; otherwise the list is
                // refreshed, and without a requested scan the prompt stays.
                if (bluetoothService!!.getScannedPrinterList().isEmpty() && scanRequested) {
                    scanStatusText.text = getString(R.string.noPrinter)
                    scanStatusText.setTextColor(resources.getColor(R.color.black))
                } else {
                    scanStatusText.text = getString(R.string.selectPrinter)
                    if (!scanRequested) {
                        scanStatusText.text = getString(R.string.scan_printer_prompt)
                    }
                    scanStatusText.setTextColor(resources.getColor(R.color.black))
                    scannedPrinters.clear()
                    scannedPrinters.addAll(bluetoothService.getScannedPrinterList())
                }
                btnPrint.isEnabled = false
                false
            }

            "Connecting" -> {
                scanStatusText.text = getString(R.string.bluetoothConnecting)
                scanStatusText.setTextColor(resources.getColor(android.R.color.holo_blue_dark))
                btnScan.isEnabled = false
                btnConnect.isEnabled = false
                false
            }

            "Connected" -> {
                Log.d("more", "PrintFragment, updateScannedPrinter, PrinterBTManager.State.Connected.name")
                // Print stays off while connectionPending is true. The launched block waits 3 s,
                // then clears it and enables Print, so the return value below is false.
                connectionPending = true
                btnScan.isEnabled = false
                btnConnect.isEnabled = false
                btnPrint.isEnabled = false
                showToast(requireContext(), R.string.connection_completed_please_wait)
                // viewLifecycleOwner's scope cancels the wait if the view is destroyed first.
                viewLifecycleOwner.lifecycleScope.launch {
                    connectedDelay()
                }
                !connectionPending
            }

            else -> false
        }
        // This overrides any btnPrint.isEnabled set inside the branches above. The launched
        // waits turn Print back on later.
        printButton.isEnabled = printEnabled

        // A null action comes from onStart, which only wants the state part.
        if (action == null) return
        when (action) {
            "com.jalvenex.CONNECT_TIMEOUT" -> {
                Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, INTENT_CONNECT_TIMEOUT(連線逾時)")
                // Timeout and failure both return to the scan-ready layout before their own toast.
                resetScanUi()
                showToast(requireContext(), R.string.printerConnectTimeout)
            }

            "com.jalvenex.CONNECT_FAILED" -> {
                resetScanUi()
                showToast(requireContext(), R.string.printerConnectFailed)
            }

            "com.jalvenex.PRINT_STOPPED" -> {
                Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, INTENT_PRINT_STOPPED")
                // Print is held off while the coroutine closes the printing dialog and waits in
                // printWait.
                connectionPending = true
                viewLifecycleOwner.lifecycleScope.launch {
                    printerManager.settingsDialog?.dismiss()
                    printerManager.settingsDialog = null
                    printWait()
                }
            }

            "com.jalvenex.FIRMWARE_UPDATE_REQUIRED" -> {
                Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, FIRMWARE_UPDATE_REQUIRED")
                viewLifecycleOwner.lifecycleScope.launch {
                    firmwareUpdateRequired()
                }
            }

            "com.jalvenex.STOP_SCAN" -> {
                // The scan ended: with names collected and the service back in "Ready", the list
                // opens here without waiting for the poll.
                loadingDialog?.dismiss()
                if (bluetoothService?.getFirmwareVersion() == "Ready" && scannedPrinters.size > 0) {
                    selectionDialog = AlertDialog.Builder(requireContext())
                        .setTitle(R.string.selectPrinter)
                        .setItems(scannedPrinters.toTypedArray(), DialogClickListener(2, this))
                        .setOnCancelListener(PrintCancelListener(this))
                        .create()
                    selectionDialog?.show()
                }
                // A scan that ended already connected holds Print off and runs initializingDelay.
                if (bluetoothService?.getFirmwareVersion() == "Connected") {
                    Log.d(
                        "more",
                        "PrintFragment, updateScannedPrinter, INTENT_STOP_SCAN, service?.btState(): ${bluetoothService?.getFirmwareVersion()}"
                    )
                    connectionPending = true
                    viewLifecycleOwner.lifecycleScope.launch {
                        initializingDelay()
                    }
                }
            }

            "com.jalvenex.PRINTER_CONNECTION_TERMINATED" -> {
                // Connection lost: the printing dialog is closed, the printer disconnected and
                // printerManager told; the force-shutdown action does the same except the last
                // step.
                printerManager.settingsDialog?.dismiss()
                printerManager.settingsDialog = null
                disconnectPrinter()
                printerManager.onConnectionTerminated()
                Log.d(
                    "PrintFragment",
                    "PrintFragment, updateScannedPrinter, INTENT_PRINTER_CONNECTION_TERMINATED, service?.btState(): ${bluetoothService?.getFirmwareVersion()}"
                )
            }

            "com.jalvenex.PRINT_DONE" -> {
                Log.d("PrintFragment", "PrintFragment, updateScannedPrinter, INTENT_PRINT_DONE")
                viewLifecycleOwner.lifecycleScope.launch {
                    printerManager.settingsDialog?.dismiss()
                    printerManager.settingsDialog = null
                    printCompleteWait()
                }
            }

            "com.jalvenex.DISCONNECTED" -> {
                resetScanUi()
                // The same "--" that updateRibbonRemaining shows for a negative value.
                cutterRemainingText.text = getString(R.string.cutterRemaining, "--")
            }

            "com.jalvenex.PRINT_UPDATE" -> {
                Log.d(
                    "PrintFragment",
                    "PrintFragment, updateScannedPrinter, INTENT_PRINT_UPDATE, CmdInB7.percent: ${ReplyRibbonAvailableCommand.ribbonPercent}"
                )
                // Refreshes the ribbon text from the value last stored by
                // ReplyRibbonAvailableCommand.
                updateRibbonRemaining(ReplyRibbonAvailableCommand.ribbonPercent)
            }

            "com.jalvenex.INTENT_PRINTER_FORCE_SHUTDOWN" -> {
                printerManager.settingsDialog?.dismiss()
                printerManager.settingsDialog = null
                disconnectPrinter()
                Log.d(
                    "PrintFragment",
                    "PrintFragment, updateScannedPrinter, INTENT_PRINTER_FORCE_SHUTDOWN, service?.btState(): ${bluetoothService?.getFirmwareVersion()}"
                )
            }
        }
    }

    /**
     * Returns [start segment, end segment, copies], or null when every segment is empty
     * or any of the inputs is out of range or unreadable.
     */
    fun buildPrintRanges(editSet: EditSet?): List<Int>? {
        // Stays null on every failing check and on any exception, which the empty catch swallows.
        var ranges: List<Int>? = null
        if (editSet != null) {
            try {
                // A segment counts as empty only when both its text and its attributes are empty.
                val allSegmentsEmpty = editSet.segment.all {
                    it.textContext.isEmpty() && it.textAttribute.isEmpty()
                }
                if (!allSegmentsEmpty) {
                    // Example with numberSegment 4: start 2, end 4, copies 3 gives [2, 4, 3]; end
                    // 1 fails end >= start and copies 0 fails 1..99, both giving null.
                    val start = FocusableEditView.parseIntOrDefault(segmentStartInput)
                        .takeIf { it > 0 && it <= editSet.numberSegment }
                    if (start != null) {
                        val end = FocusableEditView.parseIntOrDefault(segmentEndInput)
                            .takeIf { it >= start && it <= editSet.numberSegment }
                        if (end != null) {
                            val copies = FocusableEditView.parseIntOrDefault(copiesInput)
                                .takeIf { it in 1..99 }
                            if (copies != null) {
                                ranges = listOf(start, end, copies)
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        return ranges
    }

    companion object {
        /**
         * The default true makes printSelectedSet skip the "Connected" check.
         */
        @JvmField var skipConnectionCheck = true
        /**
         * Set true when the printing dialog is shown and false when the poll shows the printer
         * list.
         */
        @JvmField var scanStarted = false
        /**
         * Milliseconds of the last accepted startBtScan call.
         */
        var lastScanTime = 0L
        @JvmField var initialized = false
    }

    /**
     * Actions this screen listens for; updateScannedPrinter handles a subset of them by name.
     */
    private val printIntentFilter = IntentFilter().apply {
        addAction("com.jalvenex.START_SCAN")
        addAction("com.jalvenex.STOP_SCAN")
        addAction("com.jalvenex.CONNECTING")
        addAction("com.jalvenex.CONNECTED")
        addAction("com.jalvenex.DISCONNECTED")
        addAction("com.jalvenex.CONNECT_TIMEOUT")
        addAction("com.jalvenex.CONNECT_FAILED")
        addAction("com.jalvenex.PRINT_BEGIN")
        addAction("com.jalvenex.PRINT_STATUS")
        addAction("com.jalvenex.PRINT_STOPPED")
        addAction("com.jalvenex.PRINT_DONE")
        addAction("com.jalvenex.PRINT_UPDATE")
        addAction("com.jalvenex.FIRMWARE_UPDATE_REQUIRED")
        addAction("com.jalvenex.PRINTER_CONNECTION_TERMINATED")
        addAction("com.jalvenex.INTENT_PRINTER_FORCE_SHUTDOWN")
    }

    /**
     * Registered with printIntentFilter in onStart and removed in onStop.
     */
    private val printReceiver = PrintReceiver(2, this)

}
