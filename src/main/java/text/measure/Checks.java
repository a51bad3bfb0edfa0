package text.measure;

/**
 * EMPTY_* have no delegate, so matches() returns their flag directly. DEFAULT_* consult
 * FirstStrong.INSTANCE first.
 */
public abstract class Checks {
    public static final ConstantCheck EMPTY_DISABLED = new ConstantCheck((TextMatcher) null, false);
    public static final ConstantCheck EMPTY_ENABLED = new ConstantCheck((TextMatcher) null, true);
    public static final ConstantCheck DEFAULT_DISABLED = new ConstantCheck(FirstStrong.INSTANCE, false);
    public static final ConstantCheck DEFAULT_ENABLED = new ConstantCheck(FirstStrong.INSTANCE, true);
}
