package app.printer.task;

import android.util.Log;

import app.printer.command.PrintCommandType;
import app.printer.command.PrintingActionCommand;

/**
 * Posted by PrinterBridge 1 s after a stop (kind 5): sends the stopped task's printer one more
 * Stop.
 */
public final class ResendStopRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ResendStopRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        PrintTask task = (PrintTask) this.target;
        Log.d("PrintTask", "PrintTask, stopPrint3");
        task.printer.sendPrintCommand(new PrintingActionCommand(PrintCommandType.Stop));
    }
}
