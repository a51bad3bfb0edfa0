package text.measure;

import androidx.lifecycle.j0_2;

/**
 * EMPTY_* have no delegate, so matches() returns their flag directly. DEFAULT_* consult j0_2.f
 * first.
 */
public abstract class Checks {
    public static final ConstantCheck EMPTY_DISABLED = new ConstantCheck((j0_2) null, false);
    public static final ConstantCheck EMPTY_ENABLED = new ConstantCheck((j0_2) null, true);
    public static final ConstantCheck DEFAULT_DISABLED = new ConstantCheck(j0_2.f, false);
    public static final ConstantCheck DEFAULT_ENABLED = new ConstantCheck(j0_2.f, true);
}
