/*
 * An EmojiCheck whose fallback answer is the fixed enabled flag. A TextMatcher passed in is
 * consulted first by EmojiCheck.matches.
 */
package text.measure;

public final class ConstantCheck extends EmojiCheck {
    public final boolean enabled;

    public ConstantCheck(TextMatcher callback, boolean enabled) {
        super(callback);
        this.enabled = enabled;
    }

    @Override
    public final boolean check() {
        return this.enabled;
    }
}
