package app.lantefen;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiKeyListener.EmojiCompatHandleKeyDownHelper
 * (emoji2-views-helper, not public). Its only job, EmojiCompat.handleOnKeyDown, is called directly
 * by EmojiKeyListener.
 */
public final class EmojiCompatHandleKeyDownHelper {
}
