package text.measure;

/**
 * Stands in for androidx.core.text.TextDirectionHeuristicsCompat.TextDirectionAlgorithm (private):
 * match(text, count) looks at text[0, count) and gives 0 (RTL), 1 (LTR) or 2 (unknown).
 */
public interface TextMatcher {
    int match(CharSequence text, int count);
}
