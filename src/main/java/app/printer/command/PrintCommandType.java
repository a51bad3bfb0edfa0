package app.printer.command;

/**
 * Actions of PrintingActionCommand with their payload byte. Pause and Stop match the printer's
 * B1 PrintSuspend (5) and PrintStopped (6) states.
 */
public enum PrintCommandType {
    Pause(0x05),
    Stop(0x06),
    Resume(0x07),
    ResetSeg(0x08);

    public final byte code;

    PrintCommandType(int code) {
        this.code = (byte) code;
    }
}
