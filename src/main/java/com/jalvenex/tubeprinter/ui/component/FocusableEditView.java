/*
 * Compound view that combines a title, an optional hint and an edit box, with title and hint text
 * taken from FocusableEditView styleable attributes. Input can be checked on demand with validate,
 * which sets an error on failure, or on every edit through the watcher that bindValidator adds.
 * setClearOnFocusChange stores the current text in lastInput along with the flag, and the
 * constructor hands this view to a FocusChangeListener on the edit box.
 */
package com.jalvenex.tubeprinter.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.FocusChangeListener;
import app.ui.ValidatingTextWatcher;

import com.jalvenex.tubeprinter.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FocusableEditView extends RelativeLayout {
    public static final int DEFAULT_VALUE = 0;
    public final EditText editText;
    /**
     * Empty until setClearOnFocusChange copies the edit box text into it.
     */
    public String lastInput = "";
    public boolean clearOnFocusChange;

    public FocusableEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        inflate(context, R.layout.layout_focusable_edit_view, this);
        View viewFindViewById = findViewById(R.id.tvFocusableTitle);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
        TextView textView = (TextView) viewFindViewById;
        View viewFindViewById2 = findViewById(R.id.tvFocusableHint);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        TextView textView2 = (TextView) viewFindViewById2;
        View viewFindViewById3 = findViewById(R.id.etFocusableEdit);
        Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
        this.editText = (EditText) viewFindViewById3;
        // Attribute index 0 is the title and 1 is the hint; the finally block recycles the array
        // even if a setText call throws.
        TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FocusableEditView, 0, 0);
        try {
            textView.setText(typedArrayObtainStyledAttributes.getString(0));
            textView2.setText(typedArrayObtainStyledAttributes.getString(1));
            CharSequence hint = textView2.getText();
            Intrinsics.checkNotNullExpressionValue(hint, "getText(...)");
            // The hint is only made visible (0) when it has text; otherwise it keeps whatever
            // visibility the layout gives it.
            if (hint.length() > 0) {
                textView2.setVisibility(0);
            }
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
        // The focus listener gets this whole view, not only the edit box.
        this.editText.setOnFocusChangeListener(new FocusChangeListener(0, this));
    }

    // Parses the input as an integer, 1 if it is not a valid number
    public static int parseIntOrDefault(FocusableEditView view) {
        // Integer.parseInt accepts a sign, so "-5" gives -5; "", " 3", "abc" or "2147483648" (out
        // of int range) all give 1.
        String input = view.editText.getText().toString();
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public final String getInputString() {
        return this.editText.getText().toString();
    }

    /**
     * The validator gets the current text and must return a Boolean. A false result sets the
     * inputError message, but a true result leaves any earlier error in place until clearError is
     * called.
     */
    public final boolean validate(Function1 validator) {
        boolean valid = ((Boolean) validator.invoke(this.editText.getText().toString())).booleanValue();
        if (!valid) {
            this.editText.setError(getResources().getString(R.string.inputError));
        }
        return valid;
    }

    public final EditText getEtEdit() {
        return this.editText;
    }

    public final void clearError() {
        this.editText.setError(null);
    }

    public final void bindValidator(Function1 validator, String errorMessage) {
        // Each call adds another watcher, so binding twice runs both validators on every edit.
        ValidatingTextWatcher validatingTextWatcher = new ValidatingTextWatcher(validator, this, errorMessage);
        this.editText.addTextChangedListener(validatingTextWatcher);
    }

    public final boolean getClearOnFocusChange() {
        return this.clearOnFocusChange;
    }

    public final void setClearOnFocusChange(boolean clearOnFocusChange) {
        // The text is copied before the flag changes, so lastInput holds the input as it was when
        // the mode was set.
        this.lastInput = this.editText.getText().toString();
        this.clearOnFocusChange = clearOnFocusChange;
    }

    public final void setInput(String input) {
        Intrinsics.checkNotNullParameter(input, "input");
        this.editText.setText(input);
    }
}
