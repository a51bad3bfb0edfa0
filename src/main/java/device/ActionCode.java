/*
 * Each action state's wire code equals its ordinal, from Respond 0 to JalvenexShutDown 8, and
 * entries lists all nine in declaration order.
 */
package device;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Printing action states of the 0xB1 reply.
 */
public enum ActionCode {
    Respond(0),
    Preparing(1),
    BufferEmpty(2),
    PrintQueued(3),
    PrintDone(4),
    PrintSuspend(5),
    PrintStopped(6),
    JalvenexBusy(7),
    JalvenexShutDown(8);

    /**
     * The list is unmodifiable, so callers cannot change the shared order.
     */
    public static final List<ActionCode> entries = Collections.unmodifiableList(Arrays.asList(values()));

    public final int code;

    ActionCode(int code) {
        this.code = code;
    }
}
