package app.lantefen;

/**
 * Stands in for androidx.emoji2.viewsintegration.EmojiInputConnection.EmojiCompatDeleteHelper
 * (emoji2-views-helper, not public). Its only job, EmojiCompat.handleDeleteSurroundingText, is
 * called directly by EmojiInputConnection.
 */
public final class EmojiCompatDeleteHelper {
}
