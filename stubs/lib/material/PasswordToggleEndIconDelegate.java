package material;

import android.widget.EditText;

/**
 * Stands in for com.google.android.material.textfield.PasswordToggleEndIconDelegate
 * (package-private in Material): the show/hide password end icon of a text field, whose click
 * listener is ClickHandler's default kind.
 */
public abstract class PasswordToggleEndIconDelegate {
    public EditText editText;

    public abstract void refreshIconState();
}
