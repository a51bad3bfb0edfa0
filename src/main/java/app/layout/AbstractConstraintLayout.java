/*
 * Abstract ConstraintLayout base that declares NestedScrollingParent3, leaving its nested-scroll
 * callbacks to subclasses, and offers a DEFAULT_MODE constant of 0.
 */
package app.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.view.NestedScrollingParent3;

public abstract class AbstractConstraintLayout extends ConstraintLayout
   implements NestedScrollingParent3 {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Hands ConstraintLayout the subclass's context and attribute set.
     */
    protected AbstractConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
