/*
 * Handles the two buttons of the printing dialog, type 0 for pause/resume and any other type for
 * stop. Each calls the fragment's print service, then updates the fragment's views and flags.
 */
package app.printdialog;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalvenex.tubeprinter.R;

import app.util.Toasts;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int type;
    public final ErrorDialogFragment fragment;

    public DialogButtonClickListener(ErrorDialogFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int type = this.type;
        ErrorDialogFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                // isPause picks the call: pausePrint when running, resumePrint when paused. Only a
                // true result flips isPause and relabels the button to the opposite action,
                // leaving it disabled in both cases. A false result shows the long printerError
                // toast and changes nothing else.
                boolean succeeded = false;
                Log.d("PrintingDialog", "PrintingDialog, btnPause, pausePrint, isPause: " + fragment.isPause);
                if (!fragment.isPause) {
                    if (fragment.printService.pausePrint()) {
                        succeeded = true;
                    }
                } else if (fragment.printService.resumePrint()) {
                    succeeded = true;
                }

                if (succeeded) {
                    if (fragment.isPause) {
                        fragment.getSuspendButton().setText(fragment.getString(R.string.pause));
                        fragment.getSuspendButton().setEnabled(false);
                        fragment.isPause = false;
                    } else {
                        fragment.getSuspendButton().setText(fragment.getString(R.string.resume));
                        fragment.getSuspendButton().setEnabled(false);
                        fragment.isPause = true;
                    }
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.printerError, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default: {
                Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint");
                // stopReady gates stopping, and PrintStopRunnable type 0 sets it to true; while it
                // is false the user only gets the busy toast and no stop request is sent.
                if (!fragment.stopReady) {
                    Toasts.showToast(fragment.requireActivity(), R.string.system_busy_please_try_again);
                } else {
                    Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint2");
                    fragment.getPrintingText().setText(R.string.stop_printing);
                    Button stopButton = fragment.stopButton.getValue();
                    stopButton.setEnabled(false);
                    fragment.getSuspendButton().setEnabled(false);
                    Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint3");
                    // stopPrint is called inside this log message's string, so deleting the line
                    // also deletes the first stop request.
                    Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint3, result: " + fragment.printService.stopPrint());
                    // 500 ms later PrintStopRunnable type 1 calls stopPrint a second time and logs
                    // that result.
                    fragment.handler.postDelayed(new PrintStopRunnable(fragment, 1), 500L);
                }
            }
        }

    }
}
