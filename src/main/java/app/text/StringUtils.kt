package app.text

/**
 * String helpers for the splash screen's version check.
 */
object StringUtils {
    /**
     * Keeps the first dot and joins the later parts with separator, so the version parses as a
     * number: "1.0.250106.1616" with "" gives "1.02501061616".
     */
    fun normalizeVersion(version: String, separator: String): String {
        val parts = version.trim().split(".")
        return parts.first() + "." + parts.drop(1).joinToString(separator)
    }
}
