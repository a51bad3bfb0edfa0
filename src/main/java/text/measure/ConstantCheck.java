package text.measure;

import androidx.lifecycle.j0_2;

/**
 * The fallback answer is always the fixed enabled flag.
 */
public final class ConstantCheck extends EmojiCheck {
    public final boolean enabled;

    public ConstantCheck(j0_2 callback, boolean enabled) {
        super(callback);
        this.enabled = enabled;
    }

    @Override
    public final boolean check() {
        return this.enabled;
    }
}
