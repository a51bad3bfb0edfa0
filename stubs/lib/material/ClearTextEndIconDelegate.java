package material;

import android.widget.EditText;

/**
 * Stands in for com.google.android.material.textfield.ClearTextEndIconDelegate (package-private in
 * Material): the clear-text end icon of a text field, whose click and focus listeners are
 * ClickHandler kind 12 and FocusChangeListener kind 3.
 */
public abstract class ClearTextEndIconDelegate {
    public EditText editText;

    public abstract void refreshIconState();

    public abstract void animateIcon(boolean show);

    public abstract boolean shouldBeIconVisible();
}
