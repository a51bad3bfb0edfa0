package btservice;

import m3.e_2;

public final class UnitLambda extends e_2 implements l3.a_2 {
    public static final UnitLambda ZERO = new UnitLambda(0);
    public static final UnitLambda ONE = new UnitLambda(1);

    /**
     * The variant argument is ignored, so ZERO and ONE behave identically.
     */
    public UnitLambda(int variant) {
        super(0);
    }

    @Override
    public final Object a() {
        // Always returns the same b3.g_2.a value.
        return b3.g_2.a;
    }
}
