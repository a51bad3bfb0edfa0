/*
 * Sends one stored MaterialStatisticsCommand through PrinterBT.sendCommand when run, as scheduled
 * by QueryCommandTask's kind 8 on the host's main handler. The kind only chooses the log message.
 * Every branch checks host and command for null and then sends the same stored command.
 */
package app.printer;

import android.util.Log;
import kotlin.jvm.internal.Intrinsics;
import app.printer.command.MaterialStatisticsCommand;

public final class SendCommandTask implements Runnable {
    public final MaterialStatisticsCommand command;
    /**
     * 0 logs cmdTube, 1 logs cmdLabel and 2 logs cmdBoard. 3 and any other value fall to the
     * default and log cmdShrinkTube.
     */
    public final int kind;
    public final PrinterBT host;

    public SendCommandTask(PrinterBT host, MaterialStatisticsCommand materialStatisticsCommand, int kind) {
        this.kind = kind;
        this.host = host;
        this.command = materialStatisticsCommand;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PrinterBT host = this.host;
        MaterialStatisticsCommand command = this.command;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(host, "this$0");
                // A null command fails at this check, before anything is logged or sent.
                Intrinsics.checkNotNullParameter(command, "$cmdTube");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(cmdTube)");
                host.sendCommand(command);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(command, "$cmdLabel");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(cmdLabel)");
                host.sendCommand(command);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(command, "$cmdBoard");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(cmdBoard)");
                host.sendCommand(command);
                return;
            default:
                Intrinsics.checkNotNullParameter(host, "this$0");
                Intrinsics.checkNotNullParameter(command, "$cmdShrinkTube");
                Log.d("more", "PrinterBT, queryNecessaryInfo, sendCommand(cmdShrinkTube)");
                host.sendCommand(command);
                return;
        }
    }
}
