package text.measure;

/**
 * LTR and RTL have no delegate, so matches() returns their flag directly. FIRSTSTRONG_* consult
 * FirstStrong.INSTANCE first.
 */
public abstract class Checks {
    public static final ConstantCheck LTR = new ConstantCheck(null, false);
    public static final ConstantCheck RTL = new ConstantCheck(null, true);
    public static final ConstantCheck FIRSTSTRONG_LTR = new ConstantCheck(FirstStrong.INSTANCE, false);
    public static final ConstantCheck FIRSTSTRONG_RTL = new ConstantCheck(FirstStrong.INSTANCE, true);
}
