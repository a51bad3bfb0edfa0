package material;

/**
 * Stands in for com.google.android.material.textfield.DropdownMenuEndIconDelegate (package-private
 * in Material): the dropdown end icon of a text field, whose click, focus and touch listeners are
 * ClickHandler kind 13, FocusChangeListener's default kind and TouchListener's default kind.
 */
public abstract class DropdownMenuEndIconDelegate {
    public boolean editTextHasFocus;
    public boolean dropdownPopupDirty;
    public long dropdownPopupActivatedAt;

    public abstract void refreshIconState();

    public abstract void setEndIconChecked(boolean checked);

    public abstract void showHideDropdown();
}
