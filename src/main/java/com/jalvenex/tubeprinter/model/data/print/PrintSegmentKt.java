/*
 * Holds one shared integer constant, SEGMENT_MARGIN, set to 12.
 */
package com.jalvenex.tubeprinter.model.data.print;

public final class PrintSegmentKt {
    public static final int SEGMENT_MARGIN = 12;

}
