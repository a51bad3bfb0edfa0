package btservice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kinds of popup dialog; each is also the dialog's OK action, which only closes it.
 */
public enum PopupType implements Function0<Unit> {
    WARNING;

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
