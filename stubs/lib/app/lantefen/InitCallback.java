package app.lantefen;

import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiTextWatcher.InitCallbackImpl (not public):
 * processes the EditText's text once EmojiCompat has loaded.
 */
public final class InitCallback extends EmojiCompat.InitCallback {
    private final WeakReference<EditText> viewRef;

    public InitCallback(EditText editText) {
        this.viewRef = new WeakReference<>(editText);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        EmojiTextWatcher.updateText(viewRef.get(), EmojiCompat.LOAD_STATE_SUCCEEDED);
    }
}
