/*
 * Lets EmojiCompat take backspace and forward delete before another KeyListener sees them. The
 * input type, meta-key clearing, key-up and other key events stay exactly those of the wrapped
 * listener.
 */
package app.lantefen;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

/**
 * Delegates every call to the wrapped listener, except delete and forward delete. Those are
 * offered to EmojiCompat.handleOnKeyDown first.
 */
public final class EmojiKeyListener implements KeyListener {
    public final EmojiCompatHandleKeyDownHelper helper;
    public final KeyListener keyListener;

    public EmojiKeyListener(KeyListener keyListener) {
        super();
        this.keyListener = keyListener;
        this.helper = new EmojiCompatHandleKeyDownHelper();
    }

    @Override
    public void clearMetaKeyState(View view, Editable content, int states) {
        this.keyListener.clearMetaKeyState(view, content, states);
    }

    @Override
    public int getInputType() {
        return this.keyListener.getInputType();
    }

    @Override
    public boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
        // Trace for KEYCODE_DEL when EmojiCompat deletes: deleted is true, the meta state is
        // adjusted, handled stays true and the wrapped listener is skipped. For any other key, or
        // a delete EmojiCompat declines, handled turns false and the result is whatever the
        // wrapped listener's onKeyDown returns.
        boolean handled = true;
        boolean deleted;
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleted = EmojiCompat.handleOnKeyDown(content, keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
            deleted = EmojiCompat.handleOnKeyDown(content, keyCode, event);
        } else {
            deleted = false;
        }

        if (deleted) {
            // After a handled delete, adjustMetaAfterKeypress resets meta states that are no
            // longer held down, as a normal keypress would.
            MetaKeyKeyListener.adjustMetaAfterKeypress(content);
        } else {
            handled = false;
        }

        if (!handled && !this.keyListener.onKeyDown(view, content, keyCode, event)) {
            handled = false;
        } else {
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onKeyOther(View view, Editable content, KeyEvent event) {
        return this.keyListener.onKeyOther(view, content, event);
    }

    @Override
    public boolean onKeyUp(View view, Editable content, int keyCode, KeyEvent event) {
        return this.keyListener.onKeyUp(view, content, keyCode, event);
    }

}
