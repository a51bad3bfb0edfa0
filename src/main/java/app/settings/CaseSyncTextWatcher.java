/*
 * Mirrors letter case between the begin and end fields of ContinuousNumberFragment while its
 * selected mode has ordinal 2 or 3. Kind 0 watches the begin field and rewrites endEdit, and any
 * other kind watches the end field and rewrites beginEdit. Both watchers share the owner's
 * initialized flag. The flag is raised while one watcher writes into the other field, so that
 * write does not trigger the opposite watcher in turn.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import java.util.Locale;

import kotlin.text.StringsKt;

public final class CaseSyncTextWatcher implements TextWatcher {
	/**
	 * 0 selects the begin-field behaviour, and every other value selects the end-field behaviour.
	 */
	public final int kind;
    public final ContinuousNumberFragment fragment;

    public CaseSyncTextWatcher(ContinuousNumberFragment fragment, int kind) {
		this.kind = kind;
        this.fragment = fragment;
    }

	@Override
	public void afterTextChanged(Editable editable) {
		int kind = this.kind;
		ContinuousNumberFragment owner = this.fragment;
		switch (kind) {
			// Text typed into the begin field: give the end field the same letter case
			case 0 -> {
				try {
					boolean updating = owner.initialized;
					// A null editable counts as not empty but yields no first character below, so
					// it changes nothing.
					boolean empty = editable != null && editable.length() == 0;
					if (!updating && !empty) {
						int ordinal = owner.selectedMode.ordinal();
						if (ordinal == 2 || ordinal == 3) {
							Character typed;
							if (editable != null) {
								typed = StringsKt.firstOrNull(editable);
							} else {
								typed = null;
							}

							FocusableEditView target = owner.endEdit;
							String targetValue = target.getEtEdit().getText().toString();
							if (typed != null) {
								// The target is rewritten only if it holds letters alone, and an
								// empty target also passes. For example, begin text "Ab" with end
								// text "xyz" turns the end field into "XYZ", while an end text of
								// "x1" is left as it is.
								int firstNonLetter = -1;
								for (int index = 0; index < targetValue.length(); index++) {
									if (!Character.isLetter(targetValue.charAt(index))) {
										firstNonLetter = index;
										break;
									}
								}

								if (firstNonLetter < 0) {
									owner.initialized = true;
									TextView targetText = target.getEtEdit();
									String converted;
									// Case follows only the first character of the edited text, so
									// a first character that is not an uppercase letter, such as a
									// digit, lowercases the target.
									if (Character.isUpperCase(typed)) {
										Locale locale = Locale.getDefault();
										converted = targetValue.toUpperCase(locale);
									} else {
										Locale locale = Locale.getDefault();
										converted = targetValue.toLowerCase(locale);
									}

									targetText.setText(converted);
									EditText targetEdit = target.getEtEdit();
									// Setting the text moves the cursor, so it is put back at the
									// end of the target.
									targetEdit.setSelection(target.getEtEdit().length());
									owner.initialized = false;
								}
							}
						}
					}
				} catch (Exception e) {
					// Exceptions are logged and not rethrown, so text editing carries on.
					Log.e("more", "SettingContiNumberFragment, fevBegin.etEdit.doAfterTextChanged, e: " + e);
				}
			}
			// Text typed into the end field: give the begin field the same letter case
			default -> {
				try {
					boolean updating = owner.initialized;
					boolean empty = editable != null && editable.length() == 0;
					if (!updating && !empty) {
						int ordinal = owner.selectedMode.ordinal();
						if (ordinal == 2 || ordinal == 3) {
							Character typed;
							if (editable != null) {
								typed = StringsKt.firstOrNull(editable);
							} else {
								typed = null;
							}

							// Same steps as the begin branch, with the two fields swapped.
							FocusableEditView target = owner.beginEdit;
							String targetValue = target.getEtEdit().getText().toString();
							if (typed != null) {
								int firstNonLetter = -1;
								for (int index = 0; index < targetValue.length(); index++) {
									if (!Character.isLetter(targetValue.charAt(index))) {
										firstNonLetter = index;
										break;
									}
								}

								if (firstNonLetter < 0) {
									owner.initialized = true;
									TextView targetText = target.getEtEdit();
									String converted;
									if (Character.isUpperCase(typed)) {
										Locale locale = Locale.getDefault();
										converted = targetValue.toUpperCase(locale);
									} else {
										Locale locale = Locale.getDefault();
										converted = targetValue.toLowerCase(locale);
									}

									targetText.setText(converted);
									EditText targetEdit = target.getEtEdit();
									targetEdit.setSelection(target.getEtEdit().length());
									owner.initialized = false;
								}
							}
						}
					}
				} catch (Exception e) {
					Log.e("more", "SettingContiNumberFragment, fevEnd.etEdit.doAfterTextChanged, e: " + e);
				}
			}
		}
	}

    /**
     * Only afterTextChanged reacts, and the other two callbacks do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
