/*
 * Checks the text of a FocusableEditView on every change. The new text is passed as a String to
 * validator. When validator returns false, errorMessage is set as the error on the view's edit
 * text. A passing result leaves any earlier error in place.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import kotlin.jvm.functions.Function1;

public final class ValidatingTextWatcher implements TextWatcher {
    public final Function1 validator;
    public final FocusableEditView view;
    public final String errorMessage;

    public ValidatingTextWatcher(Function1 validator, FocusableEditView focusableEditView, String str) {
        this.validator = validator;
        this.view = focusableEditView;
        this.errorMessage = str;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // validator must return a Boolean, or the cast throws.
        if (!((Boolean) this.validator.invoke(String.valueOf(charSequence))).booleanValue()) {
            this.view.getEtEdit().setError(this.errorMessage);
        }
    }
}
