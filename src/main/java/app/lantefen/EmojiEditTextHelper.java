/*
 * Adds emoji support to an EditText by installing a text watcher and a shared editable factory at
 * construction, and by wrapping the key listener and input connection when asked. Each wrap method
 * returns its argument untouched when it already is the emoji wrapper, so repeated calls never
 * stack wrappers. setEnabled drives the watcher's enabled flag and, when turning it on, passes the
 * current text to updateText.
 */
package app.lantefen;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;

public final class EmojiEditTextHelper extends EditTextHelperInternal {
    public final EditText editText;
    public final EmojiTextWatcher textWatcher;

    public EmojiEditTextHelper(EditText editText) {
        this.editText = editText;
        this.textWatcher = new EmojiTextWatcher(this.editText);
        editText.addTextChangedListener(this.textWatcher);
        // One EmojiEditableFactory is shared by all helpers; the second null check inside the lock
        // lets a thread that waited on the lock reuse the factory another thread just created.
        if (EmojiEditableFactory.instance == null) {
            synchronized (EmojiEditableFactory.instanceLock) {
                if (EmojiEditableFactory.instance == null)
                    EmojiEditableFactory.instance = new EmojiEditableFactory();
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    @Override
    public KeyListener getKeyListener(KeyListener listener) {
        if (listener instanceof EmojiKeyListener) {
            return listener;
        } else if (listener != null) {
            // number listeners are left unwrapped
            listener = !(listener instanceof NumberKeyListener) ? (KeyListener) new EmojiKeyListener(listener) : listener;
        }
        // A null listener falls through both branches and is returned as null.
        return listener;
    }

    @Override
    public InputConnection onCreateInputConnection(InputConnection connection, EditorInfo info) {
        if (connection instanceof EmojiInputConnection) {
            return connection;
        } else {
            return new EmojiInputConnection(this.editText, connection, info);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        EmojiTextWatcher watcher = this.textWatcher;
        // Nothing happens when the flag already matches; otherwise any pending EmojiCompat init
        // callback is unregistered before the flag changes.
        if (watcher.enabled != enabled) {
            if (watcher.initCallback != null) {
                EmojiCompat emojiCompat = EmojiCompat.get();
                InitCallback callback = watcher.initCallback;
                Preconditions.checkNotNull(callback, "initCallback cannot be null");
                emojiCompat.unregisterInitCallback(callback);
            }

            watcher.enabled = enabled;
            if (enabled) {
                // Only enabling calls updateText, with the load state read at this moment;
                // disabling leaves the current text as it is.
                int loadState = EmojiCompat.get().getLoadState();
                EmojiTextWatcher.updateText(watcher.editText, loadState);
            }
        }

    }
}
