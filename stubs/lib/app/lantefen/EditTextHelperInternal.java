package app.lantefen;

import android.text.method.KeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiEditTextHelper.HelperInternal (emoji2-views-helper,
 * not a public class): the do-nothing base that EmojiEditTextHelper overrides.
 */
public class EditTextHelperInternal {
    public KeyListener getKeyListener(KeyListener keyListener) {
        return keyListener;
    }

    public InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo outAttrs) {
        return inputConnection;
    }

    public void setEnabled(boolean isEnabled) {
    }
}
