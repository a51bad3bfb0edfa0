/*
 * Validates one of three PrintFragment inputs as it is edited: mode 0 checks the begin segment, 1
 * the end segment, and any other mode the copies count. The begin and end fields are checked
 * against the size of the edit set's segment list. A field that is out of range, or in some cases
 * empty, is reset to "1" with a long toast, and the call then returns true. When both fields pass,
 * the new text is parsed, with 999 used on failure, and range-checked. On success
 * updateLengthDisplay receives begin, end and copies, with the new value in the slot for its mode.
 */
package app.splash;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.ui.component.FocusableEditView;

import app.util.Toasts;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SegmentInputValidator extends Lambda<Boolean> implements Function1<String, Boolean> {
    /**
     * Which argument of updateLengthDisplay receives the new value: start for 0, end for 1, copies
     * for any other mode.
     */
    public final int mode;
    public final PrintFragment fragment;
    /**
     * Supplies two different upper bounds: the segment list size for the begin and end fields, and
     * getNumberSegment for the parsed value in modes 0 and 1.
     */
    public final EditSet editSet;

    public SegmentInputValidator(PrintFragment fragment, EditSet editSet, int mode) {
        super(1);
        this.mode = mode;
        this.fragment = fragment;
        this.editSet = editSet;
    }

    public final Boolean validate(String it) {
        // Input that is not a number is treated as 999
        int value = 999;
        boolean valid;
        switch (mode) {
            case 0: {
                // In mode 0 an empty begin field fails at once, with no toast and no reset.
                if (this.fragment.getSegmentStartInput().getInputString().length() != 0) {
                    if (this.fragment.getSegmentEndInput().getInputString().length() != 0) {
                        // Example: with 5 segments, begin 3 and end 2 fail here, and so do begin 0
                        // and begin 6, all without a reset.
                        if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) < 1 || FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) > this.editSet.getSegment().size() || FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) > FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput())) {
                            return false;
                        }

                        if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) >= 1 && FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) <= this.editSet.getSegment().size()) {
                            try {
                                value = Integer.parseInt(it);
                            } catch (Exception e) {
                            }
                            // Example: with getNumberSegment 4, "3" passes and updates the lengths
                            // with begin 3; "abc" becomes 999 and fails.
                            valid = 1 <= value && value <= this.editSet.getNumberSegment();
                            if (valid) {
                                this.fragment.updateLengthDisplay(this.editSet, value, FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()), FocusableEditView.parseIntOrDefault(this.fragment.getCopiesInput()));
                            }

                            return valid;
                        }
                    }

                    // Reached when the end field is empty or outside 1 to the segment count; the
                    // end field is reset and the new text is accepted without being parsed.
                    FragmentActivity activity = this.fragment.requireActivity();
                    String message = this.fragment.getString(R.string.end_segment_out_of_range);
                    Toasts.showToastLong(activity, message);
                    this.fragment.getSegmentEndInput().setInput("1");
                    this.fragment.getSegmentEndInput().clearError();
                    return true;
                }

                return false;
            }
            case 1: {
                if (this.fragment.getSegmentStartInput().getInputString().length() != 0) {
                    // In mode 1 an empty end field fails, while an empty begin field skips to the
                    // begin reset below.
                    if (this.fragment.getSegmentEndInput().getInputString().length() == 0) {
                        return false;
                    }

                    // A begin value out of range goes to the begin reset; a valid begin with an
                    // invalid end returns false with no toast.
                    if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) >= 1 && FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) <= this.editSet.getSegment().size()) {
                        if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) >= 1 && FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) <= this.editSet.getSegment().size()) {
                            try {
                                value = Integer.parseInt(it);
                            } catch (Exception e) {
                            }
                            int start;
                            try {
                                // The begin value is the lower bound only while it is within
                                // getNumberSegment; otherwise 1 is used. Example: getNumberSegment
                                // 3 and begin 5 give start 1, so "2" passes.
                                if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) <= this.editSet.getNumberSegment()) {
                                    start = FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput());
                                } else {
                                    start = 1;
                                }
                            } catch (Exception e) {
                                start = 1;
                            }
                            // Example: getNumberSegment 4 and begin 2: "1" fails, "3" passes, and
                            // unparsable text becomes 999 and fails.
                            valid = value <= this.editSet.getNumberSegment() && start <= value;
                            if (valid) {
                                this.fragment.updateLengthDisplay(this.editSet, FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()), value, FocusableEditView.parseIntOrDefault(this.fragment.getCopiesInput()));
                            }

                            return valid;
                        }

                        return false;
                    }
                }

                // Reached when the begin field is empty or out of range; the begin field is reset
                // and the new text is accepted without being parsed.
                FragmentActivity activity = this.fragment.requireActivity();
                String message = this.fragment.getString(R.string.begin_segment_out_of_range);
                Toasts.showToastLong(activity, message);
                this.fragment.getSegmentStartInput().setInput("1");
                this.fragment.getSegmentStartInput().clearError();
                return true;
            }
            default: {
                // When the copies text equals "0", copies is set to "1" and true
                // is returned, with no segment checks.
                if (Intrinsics.areEqual(this.fragment.getCopiesInput().getInputString(), "0")) {
                    this.fragment.getCopiesInput().setInput("1");
                } else {
                    FocusableEditView resetView;
                    // break beginOutOfRange leads to the begin reset; break resetInput skips it
                    // and goes to the shared clearError for whichever field was reset.
                    resetInput: {
                        beginOutOfRange: {
                            if (this.fragment.getSegmentStartInput().getInputString().length() != 0) {
                                if (this.fragment.getSegmentEndInput().getInputString().length() != 0) {
                                    // Here an empty begin field also leads to the begin reset,
                                    // because it leaves the labeled block without breaking out of
                                    // it.
                                    if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) < 1 || FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()) > this.editSet.getSegment().size()) {
                                        break beginOutOfRange;
                                    }

                                    if (FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) >= 1 && FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()) <= this.editSet.getSegment().size()) {
                                        Context context = this.fragment.requireContext();
                                        int start = FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput());
                                        int end = FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput());
                                        int maxSegments = this.editSet.getSegment().size();
                                        boolean isValid;
                                        // The first failing check picks the toast. Example: begin
                                        // 4 and end 2 show error_end_index and return false.
                                        if (start <= 0) {
                                            Toasts.showToast(context, R.string.error_begin_index);
                                            isValid = false;
                                        } else if (end < start) {
                                            Toasts.showToast(context, R.string.error_end_index);
                                            isValid = false;
                                        } else if (end <= maxSegments) {
                                            isValid = true;
                                        } else {
                                            Toasts.showToast(context, R.string.error_exceeds_segments);
                                            isValid = false;
                                        }

                                        if (!isValid) {
                                            return false;
                                        }

                                        try {
                                            value = Integer.parseInt(it);
                                        } catch (Exception e) {
                                        }
                                        // Copies of 1..99 pass, and only they update the lengths.
                                        valid = 1 <= value && value < 100;
                                        // Example: "100" fails, and unparsable text becomes 999
                                        // and fails too.
                                        if (valid) this.fragment.updateLengthDisplay(this.editSet, FocusableEditView.parseIntOrDefault(this.fragment.getSegmentStartInput()), FocusableEditView.parseIntOrDefault(this.fragment.getSegmentEndInput()), value);
                                        return valid;
                                    }
                                }

                                // Reached with a valid begin and an end field that is empty or out
                                // of range.
                                FragmentActivity activity = this.fragment.requireActivity();
                                String message = this.fragment.getString(R.string.end_segment_out_of_range);
                                Toasts.showToastLong(activity, message);
                                this.fragment.getSegmentEndInput().setInput("1");
                                resetView = this.fragment.getSegmentEndInput();
                                break resetInput;
                            }
                        }

                        // Reached with an empty or out-of-range begin field, whatever the end
                        // field holds.
                        FragmentActivity activity = this.fragment.requireActivity();
                        String message = this.fragment.getString(R.string.begin_segment_out_of_range);
                        Toasts.showToastLong(activity, message);
                        this.fragment.getSegmentStartInput().setInput("1");
                        resetView = this.fragment.getSegmentStartInput();
                    }

                    // After either reset the copies text is not checked at all, and the method
                    // returns true below.
                    resetView.clearError();
                }

                return true;
            }
        }
    }

    @Override
    public final Boolean invoke(String p1) {
        // Kotlin calls reach validate through this method.
        return this.validate(p1);
    }
}
