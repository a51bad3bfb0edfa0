package androidx.activity;

import android.util.Log;

import app.printer.command.PrintCommandType;
import app.printer.command.PrintingActionCommand;
import app.printer.task.PrintTask;

/**
 * App Runnable kept under this name by the shrinker. Kind 5 (posted by PrinterBridge 1 s after a
 * stop) sends the stopped task's printer one more Stop.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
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
