package app.lantefen;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiTextWatcher (not public): replaces emoji in
 * text typed into the EditText once EmojiCompat has loaded.
 */
public final class EmojiTextWatcher implements TextWatcher {
    public final EditText editText;
    public InitCallback initCallback;
    public boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = true;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int after) {
        if (editText.isInEditMode() || !enabled || !EmojiCompat.isConfigured()) return;
        // before > after is a deletion: nothing new to process
        if (before <= after && text instanceof Spannable) {
            int loadState = EmojiCompat.get().getLoadState();
            if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                // This stub always processes with no emoji count limit and the default replace
                // strategy, while emoji2's watcher passes its configurable max emoji count and
                // replace strategy.
                EmojiCompat.get().process(text, start, start + after);
            } else if (loadState == EmojiCompat.LOAD_STATE_LOADING || loadState == EmojiCompat.LOAD_STATE_DEFAULT) {
                if (initCallback == null) initCallback = new InitCallback(editText);
                EmojiCompat.get().registerInitCallback(initCallback);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** processTextOnEnablingEvent: processes the whole text when loaded and attached, keeping the selection. */
    public static void updateText(EditText editText, int loadState) {
        if (loadState == EmojiCompat.LOAD_STATE_SUCCEEDED && editText != null && editText.isAttachedToWindow()) {
            Editable text = editText.getEditableText();
            int selectionStart = Selection.getSelectionStart(text);
            int selectionEnd = Selection.getSelectionEnd(text);
            EmojiCompat.get().process(text);
            if (text != null && selectionStart >= 0 && selectionEnd >= 0) {
                Selection.setSelection(text, selectionStart, selectionEnd);
            }
        }
    }
}
