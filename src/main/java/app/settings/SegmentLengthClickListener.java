/*
 * Handles clicks on the two segment-length options of SegmentLengthFragment, and the action fixed
 * at construction decides which option a click turns on. Each click selects one of tvAuto and
 * tvDesignated and deselects the other. It enables the length field only for the designated
 * option. This keeps the three views in the state that the fragment's saveSettings and isValid
 * later read.
 */
package app.settings;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SegmentLengthClickListener implements View.OnClickListener {
    /**
     * SegmentLengthFragment passes 0 for the designated view's listener and 1 for the auto view's
     * listener.
     */
    public final int action;
    public final SegmentLengthFragment fragment;

    public SegmentLengthClickListener(SegmentLengthFragment segmentLengthFragment, int action) {
        this.action = action;
        this.fragment = segmentLengthFragment;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        // 0 selects a designated length, anything else selects the automatic length
        switch (this.action) {
            case 0:
                SegmentLengthFragment lengthFragment = this.fragment;
                // The fragment's views must already be assigned. onViewCreated attaches these
                // listeners only after it sets them.
                Intrinsics.checkNotNullParameter(lengthFragment, "this$0");
                TextView textView = lengthFragment.tvAuto;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
                    throw null;
                }
                textView.setSelected(false);
                TextView textView2 = lengthFragment.tvDesignated;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
                    throw null;
                }
                textView2.setSelected(true);
                android.view.View view2 = lengthFragment.etSegLength;
                if (view2 != null) {
                    // Enabling the field lets the user type a length, which isValid then checks
                    // against the range 5.0 to 300.0.
                    view2.setEnabled(true);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                    throw null;
                }
            default:
                SegmentLengthFragment lengthFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(lengthFragment2, "this$0");
                TextView textView3 = lengthFragment2.tvAuto;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvAuto");
                    throw null;
                }
                textView3.setSelected(true);
                TextView textView4 = lengthFragment2.tvDesignated;
                if (textView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDesignated");
                    throw null;
                }
                textView4.setSelected(false);
                android.view.View view3 = lengthFragment2.etSegLength;
                if (view3 != null) {
                    // Disabling leaves any typed text in place. saveSettings ignores that text
                    // while auto is selected.
                    view3.setEnabled(false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etSegLength");
                    throw null;
                }
        }
    }
}
