package editstate

import app.splash.EditFragment

/**
 * Editor input state read by the setting strip; the super/subscript mode is EditFragment's fillChar.
 */
object EditState {
    /** '-' normal, 'U' superscript, 'D' subscript. */
    val superSubScriptMode: Char
        get() = EditFragment.fillChar
}
