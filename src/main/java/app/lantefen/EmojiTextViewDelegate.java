package app.lantefen;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Forwards to the helper only when EmojiCompat.j is set. Otherwise filters pass through unchanged,
 * and t only records the flag without touching the view.
 */
public final class EmojiTextViewDelegate extends m2.e_2 {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        super(15, null);
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public InputFilter[] f(InputFilter[] filters) {
        InputFilter[] result;
        if (EmojiCompat.j != null) {
            result = this.helper.f(filters);
        } else {
            result = filters;
        }

        return result;
    }

    @Override
    public void q(boolean update) {
        if (EmojiCompat.j != null) {
            this.helper.q(update);
        }
    }

    @Override
    public void t(boolean enabled) {
        if (EmojiCompat.j != null) {
            this.helper.t(enabled);
        } else {
            EmojiTextViewHelper helper = this.helper;
            helper.enabled = enabled;
        }

    }
}
