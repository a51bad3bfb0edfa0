package json.adapter;

/**
 * Stands in for com.google.gson.Gson.checkValidFloatingPoint (package-private): NaN and infinities
 * are not valid JSON numbers.
 */
public final class GsonChecks {
    private GsonChecks() {
    }

    public static void checkValidFloatingPoint(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification. To override"
                    + " this behavior, use GsonBuilder.serializeSpecialFloatingPointValues() method.");
        }
    }
}
