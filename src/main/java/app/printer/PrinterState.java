package app.printer;

/**
 * State of PrinterBTManager; its name is what the binder's getFirmwareVersion returns.
 */
public enum PrinterState {
    Ready,
    Scanning,
    Connecting,
    Connected,
    Printing,
    Paused,
    Error
}
