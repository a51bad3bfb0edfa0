package printer.receiver;

import android.widget.Toast;

import app.printer.PrinterBT;
import kotlin.jvm.internal.Ref;

/**
 * Posted to the main looper by ReceivedCommandQueue (kind 3): shows a printer error message.
 * PrinterBT's context is the service, which cannot show a dialog, so the message is a long toast.
 */
public final class ErrorDialogTask implements Runnable {
    public final PrinterBT printer;
    public final int kind;
    public final Ref.ObjectRef<String> message;

    public ErrorDialogTask(PrinterBT printer, int kind, Ref.ObjectRef<String> message) {
        this.printer = printer;
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(this.printer.context, this.message.element, Toast.LENGTH_LONG).show();
    }
}
