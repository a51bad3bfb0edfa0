package app.printer;

/**
 * A printer found by a scan; PrinterBT is the only kind.
 */
public interface Printer {
}
