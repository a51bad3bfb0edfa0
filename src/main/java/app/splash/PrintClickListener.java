/*
 * Serves several PrintFragment buttons with one class, told apart by the action number given at
 * construction. Action 0 is back, 1 starts a Bluetooth scan and 2 disconnects. Action 3, or any
 * other value, prints the selected set through the fragment's bluetoothService.
 */
package app.splash;

import android.os.Handler;
import android.util.Log;
import android.view.View;

public final class PrintClickListener implements View.OnClickListener {
    public final int action;
    public final PrintFragment fragment;

    public PrintClickListener(PrintFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        PrintFragment fragment = this.fragment;
        switch (action) {
            case 0:
                Log.d("more", "PrintFragment, onViewCreated, btnBack");
                Handler handler = fragment.mainHandler;
                Runnable scanTimeout = fragment.scanTimeoutRunnable;
                // Back does nothing unless a scan timeout is pending; removing it first stops it
                // from running after the edit screen is shown, and the static initialized flag is
                // set before the switch.
                if (scanTimeout != null) {
                    handler.removeCallbacks(scanTimeout);
                    PrintFragment.initialized = true;
                    fragment.printerManager.showEditFragment();
                }
                break;
            case 1:
                fragment.startBtScan();
                break;
            case 2:
                fragment.disconnectPrinter();
                break;
            case 3:
                fragment.printSelectedSet(fragment.bluetoothService);
                break;
            // Any unknown action prints, just like action 3.
            default:
                fragment.printSelectedSet(fragment.bluetoothService);
        }

    }
}
