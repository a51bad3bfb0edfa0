/*
 * Key listener whose answer ignores the type field: true only for KEYCODE_BACK (4) at ACTION_UP
 * (1), false for every other event, which the dialog then handles as usual.
 */
package app.printdialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyFilter implements DialogInterface.OnKeyListener {
    public final int type;

    public DialogKeyFilter(int type) {
        this.type = type;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // swallows the back key release
        switch (type) {
            case 0:
                return keyCode == 4 && event.getAction() == 1 ? true : false;
            default:
                return keyCode == 4 && event.getAction() == 1 ? true : false;
        }

    }
}
