package app.splash;

import androidx.activity.OnBackPressedCallback;

/**
 * System Back on the print screen does what the screen's own Back button does.
 */
public final class PrintBackPressCallback extends OnBackPressedCallback {
    public final PrintFragment fragment;

    public PrintBackPressCallback(PrintFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public void handleOnBackPressed() {
        new PrintClickListener(fragment, 0).onClick(null);
    }
}
