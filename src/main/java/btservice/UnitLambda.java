/*
 * A zero-argument Kotlin function with no side effects. The constructor ignores its variant, so
 * ZERO and ONE differ only in identity.
 */
package btservice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitLambda extends Lambda implements Function0 {
    public static final UnitLambda ZERO = new UnitLambda(0);
    public static final UnitLambda ONE = new UnitLambda(1);

    public UnitLambda(int variant) {
        super(0);
    }

    @Override
    public final Object invoke() {
        // Always returns the same Unit.INSTANCE value.
        return Unit.INSTANCE;
    }
}
