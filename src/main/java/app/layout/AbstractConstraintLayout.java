package app.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.view.NestedScrollingParent3;

public abstract class AbstractConstraintLayout extends ConstraintLayout
   implements NestedScrollingParent3 {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Hands ConstraintLayout a null context and a null attribute set.
     */
    protected AbstractConstraintLayout() {
        super(null, null);
    }
}
