/*
 * Title bar with a back button, a check button and a title text, all set from TitleView styleable
 * attributes at construction. Click handlers are attached later through the two setters, and the
 * title TextView is also reachable through a lazily resolved getter for changes at run time.
 */
package com.jalvenex.tubeprinter.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.LazyInitializer;

import kotlin.Lazy;

import com.jalvenex.tubeprinter.R;

import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class TitleView extends RelativeLayout {

    public final Lazy titleLazy;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        inflate(context, R.layout.layout_title_view, this);
        TypedArray typedArrayObtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TitleView, 0, 0);
        // Attribute 0 shows the back button unless set false, and attribute 1 hides the check
        // button unless set true; 0 is VISIBLE and 8 is GONE, and attribute 2 is the title text.
        try {
            ((ImageButton) findViewById(R.id.btnBack)).setVisibility(typedArrayObtainStyledAttributes.getBoolean(0, true) ? 0 : 8);
            ((ImageButton) findViewById(R.id.btnCheck)).setVisibility(typedArrayObtainStyledAttributes.getBoolean(1, false) ? 0 : 8);
            ((TextView) findViewById(R.id.tvTitle)).setText(typedArrayObtainStyledAttributes.getString(2));
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
        // Created after the attributes are applied; getTitle resolves it on first call and casts
        // it to TextView.
        this.titleLazy = LazyKt.lazy(new LazyInitializer(4, this));
    }

    public final TextView getTitle() {
        Object value = this.titleLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    /**
     * Each call replaces any click listener already on the back button, and a null listener fails
     * the check.
     */
    public final void setBackOnClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        ((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(onClickListener);
    }

    /**
     * Same as the back setter, for the check button, which stays hidden unless attribute 1 was
     * true.
     */
    public final void setCheckOnClickListener(View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        ((ImageButton) findViewById(R.id.btnCheck)).setOnClickListener(onClickListener);
    }
}
