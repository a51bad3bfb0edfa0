/*
 * Inflates a layout holding a checkbox, and isSameSetting reports whether it is checked, with the
 * checkbox found lazily on first use.
 */
package com.jalvenex.tubeprinter.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import app.ui.LazyInitializer;

import kotlin.Lazy;

import com.jalvenex.tubeprinter.R;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class SameSettingView extends RelativeLayout {
    public final Lazy cbSameSettingLazy;

    public final boolean isSameSetting() {
        return getCbSameSetting().isChecked();
    }

    public SameSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        inflate(context, R.layout.layout_same_setting_view, this);
        // Created after inflate, so the first getValue runs against the inflated children.
        this.cbSameSettingLazy = LazyKt.lazy(new LazyInitializer(2, this));
    }

    private final CheckBox getCbSameSetting() {
        Object value = this.cbSameSettingLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (CheckBox) value;
    }
}
