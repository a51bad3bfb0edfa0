/*
 * Wraps the input connection an editor hands to the keyboard so that surrounding-text deletions go
 * to EmojiCompat before the wrapped connection. The constructor may also let EmojiCompat write
 * into the EditorInfo. Both delete methods read the editable from the stored text view and ask
 * EmojiCompat.handleDeleteSurroundingText. They fall back to the wrapped connection only when it
 * reports the deletion as not handled.
 */
package app.lantefen;

import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInputConnection extends InputConnectionWrapper {
    public final EmojiCompatDeleteHelper helper;
    public final TextView textView;

    public EmojiInputConnection(EditText editText, InputConnection connection, EditorInfo info) {
        super(connection, false);
        this.textView = editText;
        this.helper = new EmojiCompatDeleteHelper();
        // Editor info is changed only when EmojiCompat is configured, has loaded and info is
        // non-null. A missing extras Bundle is created first.
        if (EmojiCompat.isConfigured()) {
            EmojiCompat emojiCompat = EmojiCompat.get();
            if (emojiCompat.getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED && info != null) {
                if (info.extras == null) {
                    info.extras = new Bundle();
                }

                emojiCompat.updateEditorInfo(info);
            }
        }
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        Editable editable = this.textView.getEditableText();
        boolean handled;
        // The last argument says whether the lengths count UTF-16 chars (false here) or code
        // points (true in the method below). A true result is reported as handled without calling
        // the wrapped connection.
        if (!EmojiCompat.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, false)) {
            handled = super.deleteSurroundingText(beforeLength, afterLength);
        } else {
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        Editable editable = this.textView.getEditableText();
        boolean handled;
        if (!EmojiCompat.handleDeleteSurroundingText(this, editable, beforeLength, afterLength, true)) {
            handled = super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
        } else {
            handled = true;
        }

        return handled;
    }

}
