package app.lantefen;

import android.text.InputFilter;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

/**
 * Forwards to the helper only when EmojiCompat is configured. Otherwise filters pass through unchanged,
 * and setEnabled only records the flag without touching the view.
 */
public final class EmojiTextViewDelegate extends TextViewHelperInternal {
    public final EmojiTextViewHelper helper;

    public EmojiTextViewDelegate(TextView textView) {
        this.helper = new EmojiTextViewHelper(textView);
    }

    @Override
    public InputFilter[] getFilters(InputFilter[] filters) {
        InputFilter[] result;
        if (EmojiCompat.isConfigured()) {
            result = this.helper.getFilters(filters);
        } else {
            result = filters;
        }

        return result;
    }

    @Override
    public void setAllCaps(boolean update) {
        if (EmojiCompat.isConfigured()) {
            this.helper.setAllCaps(update);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (EmojiCompat.isConfigured()) {
            this.helper.setEnabled(enabled);
        } else {
            EmojiTextViewHelper helper = this.helper;
            helper.enabled = enabled;
        }

    }
}
