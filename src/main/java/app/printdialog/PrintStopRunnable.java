/*
 * Delayed task from the printing dialog: type 0 sets the owner's stopReady, which lets the stop
 * button act. Any other type sends a second stopPrint to the print service and logs its result.
 */
package app.printdialog;

import android.util.Log;

public final class PrintStopRunnable implements Runnable {
    public final int type;
    public final ErrorDialogFragment owner;

    public PrintStopRunnable(ErrorDialogFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int type = this.type;
        ErrorDialogFragment owner = this.owner;
        switch (type) {
            case 0: {
                owner.stopReady = true;
                break;
            }
            default: {
                Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint4");
                Log.d("PrintingDialog", "PrintingDialog, btnStop, stopPrint4, retryResult: " + owner.printService.stopPrint());
            }
        }

    }
}
