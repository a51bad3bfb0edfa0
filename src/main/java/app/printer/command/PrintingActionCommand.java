package app.printer.command;

/**
 * 0x41: a print action (Stop is FE 55 00 02 41 06 45); the printer reports back with B1.
 */
public final class PrintingActionCommand extends Command {
    public final PrintCommandType action;

    public PrintingActionCommand(PrintCommandType action) {
        super(0x41);
        this.action = action;
    }

    @Override
    public void buildPayload() {
        super.buildPayload();
        this.data.add(this.action.code);
    }
}
