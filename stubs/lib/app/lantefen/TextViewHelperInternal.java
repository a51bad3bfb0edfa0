package app.lantefen;

import android.text.InputFilter;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiTextViewHelper.HelperInternal (emoji2-views-helper,
 * not a public class): the do-nothing base that EmojiTextViewHelper and EmojiTextViewDelegate override.
 */
public class TextViewHelperInternal {
    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setEnabled(boolean enabled) {
    }
}
