package app.lantefen;

import android.text.Editable;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiEditableFactory (not public): the one shared
 * Editable.Factory. The emoji2 SpannableBuilder it would create is restricted to that library, so
 * the platform Editable is kept.
 */
public final class EmojiEditableFactory extends Editable.Factory {
    public static final Object instanceLock = new Object();
    public static volatile Editable.Factory instance;
}
