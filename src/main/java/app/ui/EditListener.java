package app.ui;

/**
 * Marks the screen that hosts the segment list; EditView and EditListAdapter hold it as their
 * listener.
 */
public interface EditListener {
}
