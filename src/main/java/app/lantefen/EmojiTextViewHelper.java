/*
 * Keeps a TextView's input filters and transformation method in step with one enabled flag. When
 * enabled, its own EmojiFilter is appended to the filters and the transformation is wrapped in an
 * EmojiTransformationMethod. When disabled, emoji filters are stripped and the wrapper is peeled
 * off. setEnabled applies both changes, while setAllCaps only reapplies the transformation.
 */
package app.lantefen;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class EmojiTextViewHelper extends TextViewHelperInternal {
    public final EmojiFilter emojiFilter;
    public boolean enabled;
    public final TextView textView;

    public EmojiTextViewHelper(TextView textView) {
        this.textView = textView;
        this.enabled = true;
        this.emojiFilter = new EmojiFilter(this.textView);
    }

    @Override
    public InputFilter[] getFilters(InputFilter[] filters) {
        int index, length, count;
        // Disabled: every EmojiFilter instance is removed, not only this helper's. The SparseArray
        // records their indices; for [A, E, B] it holds {1}, the result has length 3 - 1 = 2, and
        // the copy loop skips index 1 to give [A, B]. With no match the original array is returned
        // unchanged.
        if (!this.enabled) {
            // drop every emoji filter from the array
            SparseArray emojiFilters = new SparseArray(1);

            int target;
            for (index = 0; index < filters.length; ++index) {
                InputFilter filter = filters[index];
                if (filter instanceof EmojiFilter)
                    emojiFilters.put(index, filter);
            }

            if (emojiFilters.size() == 0) {
                return filters;
            } else {
                length = filters.length;
                InputFilter[] remaining = new InputFilter[filters.length - emojiFilters.size()];
                index = 0;

                for (target = 0; index < length; ++index) {
                    if (emojiFilters.indexOfKey(index) < 0) {
                        remaining[target] = filters[index];
                        ++target;
                    }
                }

                return remaining;
            }
        } else {
            // Enabled: presence is tested by identity with this helper's own filter, so an array
            // already holding it comes back as is; otherwise [A, B] becomes a new array [A, B,
            // emojiFilter].
            length = filters.length;

            for (index = 0; index < length; ++index) {
                if (filters[index] == this.emojiFilter)
                    return filters;
            }

            count = filters.length;
            InputFilter[] extended = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, extended, 0, count);
            extended[count] = this.emojiFilter;
            return extended;
        }
    }

    @Override
    public void setAllCaps(boolean update) {
        if (update)
            this.updateTransformation();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        this.updateTransformation();
        TextView view = this.textView;
        view.setFilters(this.getFilters(view.getFilters()));
    }

    public final void updateTransformation() {
        TextView view = this.textView;
        TransformationMethod method = this.textView.getTransformationMethod();
        if (this.enabled) {
            // Password transformations are never wrapped, and an existing emoji wrapper is kept so
            // wrappers do not nest.
            if (!(method instanceof EmojiTransformationMethod) && !(method instanceof PasswordTransformationMethod))
                method = new EmojiTransformationMethod(method);
        } else {
            if (method instanceof EmojiTransformationMethod)
                method = ((EmojiTransformationMethod) method).originalMethod;
        }

        view.setTransformationMethod(method);
    }
}
