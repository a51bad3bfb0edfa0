/*
 * Forwards broadcasts to one of three owners chosen by kind. Kind 0 tells an AutoNightModeManager
 * to re-check. Kind 1 drives an ErrorDialogFragment's print progress UI from print lifecycle
 * actions. Any other kind passes the action to a PrintFragment. target must have the type that
 * matches kind, or the cast throws ClassCastException.
 */
package printer.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.appcompat.app.AlertDialog
import app.printdialog.DialogKeyFilter
import app.printdialog.ErrorDialogFragment
import app.splash.PrintFragment
import app.ui.DialogClickListener
import appcompat.AutoNightModeManager
import com.jalvenex.tubeprinter.R
import device.ErrorCode

// kind selects which owner the broadcast is forwarded to
class PrintReceiver(val kind: Int, val target: Any?) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> {
                val manager = target as AutoNightModeManager
                manager.onChange()
            }
            1 -> {
                val fragment = target as ErrorDialogFragment
                Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, action")
                when (intent.action) {
                    "com.jalvenex.PRINT_BEGIN" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_BEGIN(開始列印)")
                        // The bar's maximum is the total segment count, and a missing extra gives
                        // 0.
                        fragment.progressBar.max = intent.getIntExtra("total_seg", 0)
                    }
                    "com.jalvenex.PRINT_STATUS" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_STATUS(列印狀態)")
                        // Each missing extra is passed as 0.
                        fragment.updateProgress(
                            intent.getIntExtra("current_set", 0),
                            intent.getIntExtra("current_segment", 0),
                            intent.getIntExtra("repeat_count", 0),
                            intent.getIntExtra("total_seg", 0),
                            intent.getIntExtra("seg_no", 0)
                        )
                    }
                    "com.jalvenex.PRINT_PAUSED" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_PAUSED(暫停列印)")
                        // PAUSED and RESUMED both re-enable the button that the ERROR branch
                        // disables.
                        fragment.suspendButton.isEnabled = true
                        fragment.printingText.setText(R.string.paused)
                    }
                    "com.jalvenex.PRINT_RESUMED" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_RESUMED(繼續列印)")
                        // An error dialog that is still open is closed once printing continues.
                        fragment.errorDialog?.dismiss()
                        fragment.suspendButton.isEnabled = true
                        fragment.printingText.setText(R.string.printing)
                    }
                    "com.jalvenex.PRINT_DONE" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_DONE(列印完成)")
                        // DONE and STOPPED are handled the same way: the print dialog closes.
                        fragment.printDialog.dismiss()
                    }
                    "com.jalvenex.PRINT_STOPPED" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_STOPPED(停止列印)")
                        fragment.printDialog.dismiss()
                    }
                    "com.jalvenex.PRINT_ERROR" -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, INTENT_PRINT_ERROR(顯示錯誤彈窗)")
                        // An earlier error dialog is closed first, so only one is shown and the
                        // stored reference stays current.
                        fragment.errorDialog?.dismiss()
                        // A missing or wrongly typed "error" extra makes this cast throw.
                        val errorCode = intent.getSerializableExtra("error") as ErrorCode
                        val builder = AlertDialog.Builder(fragment.requireContext())
                        builder.setTitle(R.string.printerError)
                        builder.setIcon(android.R.drawable.ic_dialog_alert)
                        builder.setMessage(errorCode.messageResId)
                        // The dialog cannot be cancelled or closed by an outside touch, so the
                        // positive button is the path for closing it.
                        builder.setCancelable(false)
                        builder.setPositiveButton(R.string.ok, DialogClickListener(1, fragment))
                        val dialog = builder.create()
                        dialog.setCanceledOnTouchOutside(false)
                        dialog.setOnKeyListener(DialogKeyFilter(1))
                        // The dialog is stored so that a later RESUMED or ERROR broadcast can
                        // dismiss it.
                        fragment.errorDialog = dialog
                        dialog.show()
                        fragment.printingText.setText(errorCode.messageResId)
                        // The button stays disabled until a PAUSED or RESUMED broadcast arrives.
                        fragment.suspendButton.isEnabled = false
                    }
                    else -> {
                        Log.d("PrintingDialog", "PrintingDialog, btStateReceiver, else(未知行為)")
                    }
                }
            }
            else -> {
                val fragment = target as PrintFragment
                val action = intent.action
                intent.extras
                // The action may be null if the intent carries none.
                fragment.updateScannedPrinter(action)
            }
        }
    }

    companion object {
        /**
         * Kind 0 routes to the AutoNightModeManager branch.
         */
        const val defaultKind = 0
    }
}
