package util;

import android.util.Log;

import btservice.ByteUtils;

import java.util.List;

/**
 * Shared steps of the reply classes' hashCode and logging.
 */
public final class HashUtils {
    private HashUtils() {
    }

    /** One step of a 31-based hash fold: (hash + s.hashCode()) * multiplier. */
    public static int accumulate(String s, int hash, int multiplier) {
        return (hash + s.hashCode()) * multiplier;
    }

    /** Logs the whole frame and the payload as hex, each with its own prefix and tag. */
    public static void logCommand(List command, String commandPrefix, String commandTag, List payload, String payloadPrefix, String payloadTag) {
        Log.d(commandTag, commandPrefix.concat(ByteUtils.toHexString(command)));
        Log.d(payloadTag, payloadPrefix.concat(ByteUtils.toHexString(payload)));
    }
}
