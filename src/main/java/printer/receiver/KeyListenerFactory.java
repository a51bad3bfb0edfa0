package printer.receiver;

import android.text.method.DigitsKeyListener;

import java.util.Locale;

/**
 * Holds the API 26 key-listener call, so older devices never load it.
 */
public final class KeyListenerFactory {
    private KeyListenerFactory() {
    }

    /** A digits-only key listener for the given locale (API 26 and newer). */
    public static DigitsKeyListener forLocale(Locale locale) {
        return DigitsKeyListener.getInstance(locale);
    }
}
