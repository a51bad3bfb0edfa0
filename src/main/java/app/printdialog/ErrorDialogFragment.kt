package app.printdialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.splash.PrintFragment
import btservice.BtService
import com.jalvenex.tubeprinter.R
import printer.receiver.PrintReceiver
import printer.receiver.ReceiverCompat

/**
 * The "PrintingDialog": progress of the running print (set, segment, repeat, percentage) with
 * pause/resume and stop buttons. It follows the print through PrintReceiver kind 1.
 */
class ErrorDialogFragment(@JvmField val printService: BtService) : DialogFragment() {

    @JvmField
    var isPause = false

    // Stop is refused until PrintStopRunnable type 0 has run.
    @JvmField
    var stopReady = false

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    lateinit var printDialog: AlertDialog

    // The latest printer-error alert, if one was shown; its OK button dismisses it.
    @JvmField
    var errorDialog: AlertDialog? = null

    @JvmField
    val stopButton: Lazy<Button> = lazy { DialogViewLookup(this, 1).invoke() as Button }
    val suspendButton by lazy { DialogViewLookup(this, 0).invoke() as Button }
    val currentSegmentText by lazy { DialogViewLookup(this, 2).invoke() as TextView }
    val currentSetText by lazy { DialogViewLookup(this, 3).invoke() as TextView }
    val percentageText by lazy { DialogViewLookup(this, 4).invoke() as TextView }
    val printingText by lazy { DialogViewLookup(this, 5).invoke() as TextView }
    val progressBar by lazy { DialogViewLookup(this, 6).invoke() as ProgressBar }
    val repeatCountText by lazy { DialogViewLookup(this, 7).invoke() as TextView }

    private val printReceiver = PrintReceiver(1, this)

    private val printIntentFilter = IntentFilter().apply {
        addAction("com.jalvenex.PRINT_BEGIN")
        addAction("com.jalvenex.PRINT_STATUS")
        addAction("com.jalvenex.PRINT_PAUSED")
        addAction("com.jalvenex.PRINT_RESUMED")
        addAction("com.jalvenex.PRINT_DONE")
        addAction("com.jalvenex.PRINT_STOPPED")
        addAction("com.jalvenex.PRINT_ERROR")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val view = requireActivity().layoutInflater.inflate(R.layout.dialog_printing, null)
        printDialog = AlertDialog.Builder(requireContext()).setView(view).create()
        printDialog.setCanceledOnTouchOutside(false)
        printDialog.setOnShowListener(DialogShowListener(this))
        handler.postDelayed(PrintStopRunnable(this, 0), STOP_READY_DELAY_MS)
        return printDialog
    }

    override fun onStart() {
        super.onStart()
        ReceiverCompat.register(requireContext(), printReceiver, printIntentFilter)
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(printReceiver)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The printer-error report is handled by this dialog only while it is showing.
        PrintFragment.scanStarted = false
    }

    /**
     * Shows the position of the print: set, segment and repeat count, and segNo of totalSeg on
     * the bar and as a percentage.
     */
    fun updateProgress(currentSet: Int, currentSegment: Int, repeatCount: Int, totalSeg: Int, segNo: Int) {
        currentSetText.text = getString(R.string.printing_current_set, currentSet)
        currentSegmentText.text = getString(R.string.printing_current_segment, currentSegment)
        repeatCountText.text = getString(R.string.printing_repeat_count, repeatCount)
        progressBar.max = totalSeg
        progressBar.progress = segNo
        val percent = if (totalSeg > 0) segNo * 100 / totalSeg else 0
        percentageText.text = getString(R.string.printing_percentage, percent)
    }

    companion object {
        // Time after the dialog opens before Stop is accepted.
        private const val STOP_READY_DELAY_MS = 3000L
    }
}
