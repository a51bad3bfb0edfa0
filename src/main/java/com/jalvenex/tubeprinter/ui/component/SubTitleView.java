/*
 * Shows the edit set's re-edit point as a 1-based, three-digit number; refreshSubTitle must be
 * called for the text to change, and without an edit set the old text stays.
 */
package com.jalvenex.tubeprinter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LazyInitializer;

import kotlin.Lazy;

import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;

import java.util.Arrays;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SubTitleView extends RelativeLayout {
    public final Lazy subTitleViewLazy;

    public final void refreshSubTitle() {
        EditSet editSetSnapshotEditSet = PrintConfigs.snapshotEditSet(false);
        if (editSetSnapshotEditSet != null) {
            TextView subTitleView = getSubTitleView();
            // pointToReedit 0 shows "001" and 11 shows "012"; values of 999 and up give four
            // digits.
            String str = String.format("%03d", Arrays.copyOf(new Object[]{Integer.valueOf(editSetSnapshotEditSet.getPointToReedit() + 1)}, 1));
            Intrinsics.checkNotNullExpressionValue(str, "format(format, *args)");
            subTitleView.setText(str);
        }
    }

    public SubTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        inflate(context, R.layout.layout_sub_title_view, this);
        // Built only after the layout is inflated; getSubTitleView resolves it on first use and
        // casts it to TextView.
        this.subTitleViewLazy = LazyKt.lazy(new LazyInitializer(3, this));
    }

    public final TextView getSubTitleView() {
        Object value = this.subTitleViewLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }
}
