package app.text

/**
 * Where ScriptSpan places its text: raised (SUPER) or lowered (SUB).
 */
enum class ScriptPosition {
    SUPER,
    SUB,
}
