/*
 * Runs one deferred action against a PrinterBT, chosen by the kind fixed at construction, so that
 * one Runnable class can be posted for many purposes. Kinds 0 to 4 show an error toast through the
 * host's context. Kinds 5 to 7, 9 to 11 and every other value send InfoQueryCommand writes through
 * host.sendCommand, some of them repeated. Kind 8 sends nothing itself: it schedules four
 * SendCommandTask runs on the host's main handler. The task only reads its two final fields, so
 * running it again repeats the same action.
 */
package app.printer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import kotlin.jvm.internal.Intrinsics;
import app.printer.command.InfoQueryCommand;
import app.printer.command.MaterialStatisticsCommand;
import app.printer.command.MaterialType;
import com.jalvenex.tubeprinter.R;
import java.util.ArrayList;

public final class QueryCommandTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 11 have their own case, and any other value,
     * negative ones included, falls to the last branch, which sends InfoQueryCommand(1) five
     * times.
     */
    public final int kind;
    /**
     * Supplies the context for toasts, the target of every sendCommand call and, for kind 8, the
     * handler that schedules the delayed sends.
     */
    public final PrinterBT host;

    public QueryCommandTask(PrinterBT host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PrinterBT host = this.host;
        switch (this.kind) {
            case 0:
                // Every branch checks host for null first, so a missing host fails at this point
                // rather than partway through the branch.
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context = host.context;
                Toasts.showToast(context, R.string.descriptor_write_failed);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context2 = host.context;
                Toasts.showToast(context2, R.string.error_line_machine_connection_terminated);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context3 = host.context;
                Toasts.showToast(context3, R.string.error_local_connection_terminated);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context4 = host.context;
                Toasts.showToast(context4, R.string.error_no_response_from_line_machine);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Context context5 = host.context;
                Toasts.showToast(context5, R.string.error_gatt_error_occurred);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut49())");
                host.sendCommand(new InfoQueryCommand(3));
                return;
            case 6:
                Intrinsics.checkNotNullParameter(host, "this$0");
                // Sends two identical InfoQueryCommand(0) writes back to back with no pause
                // between them. Case 9 sends the same command only once.
                for (int i = 0; i < 2; i++) {
                    Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut15())");
                    host.sendCommand(new InfoQueryCommand(0));
                }
                return;
            case 7:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut1A())");
                host.sendCommand(new InfoQueryCommand(1));
                return;
            case 8:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut25())");
                byte b = MaterialType.LABEL.typeData.code;
                new ArrayList<>();
                byte b2 = MaterialType.SILVER_PLATE.typeData.code;
                new ArrayList<>();
                byte b3 = MaterialType.HEAT_SHRINK_TUBE.typeData.code;
                new ArrayList<>();
                // All four statistics commands are built before any of them is scheduled, with the
                // byte arguments 0, 1, 2 and 3.
                MaterialStatisticsCommand materialStatisticsCommand = new MaterialStatisticsCommand((byte) 0);
                MaterialStatisticsCommand materialStatisticsCommand2 = new MaterialStatisticsCommand((byte) 1);
                MaterialStatisticsCommand materialStatisticsCommand3 = new MaterialStatisticsCommand((byte) 2);
                MaterialStatisticsCommand materialStatisticsCommand4 = new MaterialStatisticsCommand((byte) 3);
                // Staggered statistics queries, one per material type
                Handler handler = host.mainHandler;
                // Each delay counts from this moment, not from the previous send, so the writes go
                // out at about 100, 500, 1000 and 1500 ms, which gives gaps of 400, 500 and 500
                // ms. Each SendCommandTask kind equals its command's byte, and that kind picks the
                // log label.
                handler.postDelayed(new SendCommandTask(host, materialStatisticsCommand, 0), 100L);
                handler.postDelayed(new SendCommandTask(host, materialStatisticsCommand2, 1), 500L);
                handler.postDelayed(new SendCommandTask(host, materialStatisticsCommand3, 2), 1000L);
                handler.postDelayed(new SendCommandTask(host, materialStatisticsCommand4, 3), 1500L);
                // Returns as soon as the tasks are posted. The four sends run later on the
                // handler's thread, so this case ends before any statistics command is written.
                return;
            case 9:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut15())");
                host.sendCommand(new InfoQueryCommand(0));
                return;
            case 10:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(CmdOut28())");
                host.sendCommand(new InfoQueryCommand(2));
                return;
            case 11:
                Intrinsics.checkNotNullParameter(host, "this$0");
                // Sends five InfoQueryCommand(3) writes in one loop with no delay. Case 5 sends
                // this same command only once.
                for (int i2 = 0; i2 < 5; i2++) {
                    host.sendCommand(new InfoQueryCommand(3));
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(host, "this$0");
                for (int i3 = 0; i3 < 5; i3++) {
                    host.sendCommand(new InfoQueryCommand(1));
                }
                return;
        }
    }
}
