/*
 * matches asks an optional TextMatcher about the text at index, and it falls back to the
 * subclass's check() when there is no matcher or the answer is neither 0 nor 1.
 */
package text.measure;

public abstract class EmojiCheck {
    /**
     * Stored as Object and cast back to TextMatcher on each matches call.
     */
    public final Object delegate;

    public EmojiCheck(TextMatcher callback) {
        this.delegate = callback;
    }

    public abstract boolean check();

    public final boolean matches(CharSequence text, int index) {
        // Null text or an index past the end throws IllegalArgumentException, and an index equal
        // to the length is allowed. For example, with length 5, index 5 passes and index 6 gives 5
        // - 6 = -1 and throws.
        if (!(text == null || index < 0 || text.length() - index < 0)) {
            TextMatcher helper = (TextMatcher) this.delegate;
            if (helper == null) {
                return check();
            }
            // 0 means a match, 1 means no match, anything else falls back to the default
            int matching = helper.match(text, index);
            if (matching == 0) {
                return true;
            }
            if (matching != 1) {
                return check();
            }
            return false;
        }
        throw new IllegalArgumentException();
    }
}
