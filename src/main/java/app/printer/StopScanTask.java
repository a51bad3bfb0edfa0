/*
 * Runnable that logs the stop request and launches AutoConnectCoroutine on the main dispatcher,
 * passing on the manager, the context and the force flag; the work itself happens in that
 * coroutine.
 */
package app.printer;

import android.content.Context;
import android.util.Log;

import com.jalvenex.tubeprinter.service.JalvenexBTService;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class StopScanTask implements Runnable {
    public final PrinterBTManager manager;
    public final Context context;
    /**
     * Passed through unchanged to AutoConnectCoroutine.
     */
    public final boolean force;

    public StopScanTask(PrinterBTManager printerBTManager, JalvenexBTService jalvenexBTService, boolean force) {
        this.manager = printerBTManager;
        this.context = jalvenexBTService;
        this.force = force;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PrinterBTManager printerBTManager = this.manager;
        Context context = this.context;
        Log.d("PrinterBTManager", "PrinterBTManager, stopScan(停止掃描藍芽裝置)");
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // Returns right away; the coroutine runs later on the main thread.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AutoConnectCoroutine(printerBTManager, context, this.force, null));
    }
}
