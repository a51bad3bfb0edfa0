package fontmark

/**
 * Defaults for the per-character font marks of Segment.textAttribute.
 */
object FontMarkDefaults {
    /** The mark of a plain character, printed in the line's own font. */
    const val defaultMark: Char = '-'
}
