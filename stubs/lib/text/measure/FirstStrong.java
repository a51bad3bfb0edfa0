package text.measure;

/**
 * Stands in for androidx.core.text.TextDirectionHeuristicsCompat.FirstStrong (private): the first
 * strong directional character (or embedding/override mark) decides.
 */
public final class FirstStrong implements TextMatcher {
    public static final FirstStrong INSTANCE = new FirstStrong();

    private FirstStrong() {
    }

    @Override
    public int match(CharSequence text, int count) {
        int result = 2;
        // Scanning always starts at index 0 here, whereas the AndroidX FirstStrong takes a start
        // offset and scans [start, start + count).
        for (int i = 0; i < count && result == 2; ++i) {
            switch (Character.getDirectionality(text.charAt(i))) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    result = 1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    result = 0;
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
