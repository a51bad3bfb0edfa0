/*
 * When the printing dialog is shown and its views can be found, attaches DialogButtonClickListener
 * type 0 to the suspend button and type 1 to the stop button.
 */
package app.printdialog;

import android.content.DialogInterface;
import android.widget.Button;

import java.util.List;

import btservice.BtService;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ErrorDialogFragment fragment;

    public DialogShowListener(ErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ErrorDialogFragment fragment = this.fragment;
        fragment.getSuspendButton().setOnClickListener(new DialogButtonClickListener(fragment, 0));
        Button stopButton = (Button) fragment.stopButton.getValue();
        stopButton.setOnClickListener(new DialogButtonClickListener(fragment, 1));
        BtService service = fragment.printService;
        // Only when getFirmwareVersion returns exactly "Printing" are the first four entries of
        // getPrintStatus passed to updateProgress with 1; areEqual also accepts null without
        // throwing. An array shorter than four makes get throw IndexOutOfBoundsException.
        if (Intrinsics.areEqual(service.getFirmwareVersion(), "Printing")) {
            int[] printStatus = service.getPrintStatus();
            List status = ArraysKt.toList(printStatus);
            int first = ((Number) status.get(0)).intValue();
            int second = ((Number) status.get(1)).intValue();
            int third = ((Number) status.get(2)).intValue();
            int fourth = ((Number) status.get(3)).intValue();
            fragment.updateProgress(first, second, third, fourth, 1);
        }

    }
}
