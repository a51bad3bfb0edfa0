/*
 * Shows one segment of the edit set that PrintConfigs.snapshotEditSet returns, as a row with a
 * 1-based index label, display text and an error line. setPosition fills these views and works out
 * the largest font size, from 7 down to 1, at which the segment fits its length. To do so it sets
 * every line of every segment to each trial size, measures, then restores the sizes it remembered
 * first. The results go into static EditFragment collections (savedFontSizes, fittingFontSizes,
 * lengthErrors) keyed by this row's position. Focus changes mark the index label selected and
 * report the position to the listener and to the edit set's re-edit point.
 */
package com.jalvenex.tubeprinter.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.splash.EditFragment;
import app.ui.EditListener;
import app.ui.IndexViewLambda;
import app.ui.TouchListener;

import kotlin.Lazy;

import btservice.PrintConfig;
import btservice.PrintConfigs;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Line;
import com.jalvenex.tubeprinter.model.data.savefile.Segment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class EditView extends RelativeLayout implements View.OnFocusChangeListener {

    /**
     * Read only by setPosition: while it is -1 an over-length width shows the length error, and
     * any other value leaves the error text empty.
     */
    public static int POSITION = -1;
    /**
     * Counts the auto-size lines met while a segment width is measured; Segment resets it to -1.
     */
    public static int autoFontLineIndex = -1;
    /**
     * Cast to EditFragment wherever it is used, so any listener set here must be one.
     */
    public EditListener listener;
    /**
     * Each lazy builds its view on the first getValue and reuses it after that; the private
     * getters cast the value to TextView or View.
     */
    public final Lazy tvIndexLazy = LazyKt.lazy(new IndexViewLambda(this, 2));
    public final Lazy viewIndexLazy = LazyKt.lazy(new IndexViewLambda(this, 3));
    public final Lazy tvDisplayLazy = LazyKt.lazy(new IndexViewLambda(this, 0));
    public final Lazy tvErrorMsgLazy = LazyKt.lazy(new IndexViewLambda(this, 1));
    /**
     * Index into the edit set's segment list, -1 until setPosition is called; it is shown 1-based.
     */
    public int position;

    public final EditListener getListener() {
        return this.listener;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(view, "view");
        getTvIndex().setSelected(hasFocus);
        if (hasFocus) {
            if (this.listener != null) {
                ((EditFragment) this.listener).editSettingView.updatePositionInfo(this.position);
            }
            // Stores this row as the re-edit point; the second snapshot below is read only to log
            // the stored value.
            EditSet editSetSnapshotEditSet = PrintConfigs.snapshotEditSet(false);
            if (editSetSnapshotEditSet != null) {
                editSetSnapshotEditSet.setPointToReedit(this.position);
            }
            StringBuilder sb = new StringBuilder();
            sb.append('[').append(this.position).append("] edit -> ");
            EditSet editSetSnapshotEditSet2 = PrintConfigs.snapshotEditSet(false);
            sb.append(editSetSnapshotEditSet2 != null ? Integer.valueOf(editSetSnapshotEditSet2.getPointToReedit()) : null);
            Log.i("EditView", sb.toString());
        }
    }

    /**
     * Unlike onFocusChange, this does not touch the edit set's re-edit point, and it logs for both
     * true and false.
     */
    public final void setFocus(boolean hasFocus) {
        getTvIndex().setSelected(hasFocus);
        if (hasFocus && this.listener != null) {
            ((EditFragment) this.listener).editSettingView.updatePositionInfo(this.position);
        }
        Log.i("EditView", "[" + this.position + "] focus " + hasFocus);
    }

    public final void setListener(EditListener editListener) {
        this.listener = editListener;
    }

    /**
     * The position must be a valid index into the segment list, because segments.get throws
     * otherwise (for example for -1); each early null return leaves the labels as they were.
     */
    public final void setPosition(int position) {
        this.position = position;
        EditSet editSet = PrintConfigs.snapshotEditSet(false);
        if (editSet == null) {
            return;
        }
        List<Segment> segments = editSet.getSegment();
        if (segments == null) {
            return;
        }
        Segment segment = segments.get(this.position);
        if (segment == null) {
            return;
        }
        TextView tvDisplay = getTvDisplay();
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        tvDisplay.setText(segment.getDisplayString(context));
        TextView tvIndex = getTvIndex();
        // Zero-padded to three digits, so position 4 shows as "005"; from position 999 up the
        // label has four digits.
        String indexText = String.format("%03d", Arrays.copyOf(new Object[]{Integer.valueOf(this.position + 1)}, 1));
        Intrinsics.checkNotNullExpressionValue(indexText, "format(format, *args)");
        tvIndex.setText(indexText);
        int index = this.position;
        // Ends as the last line's font size, or stays -1 when the segment has no lines, and then
        // the font-size-0 check below is skipped.
        int lastFontSize = -1;
        for (Line line : segment.getLine()) {
            lastFontSize = line.getCharStringFontSize();
        }

        // Remember the font sizes of all segments so they can be restored after measuring
        EditSet savedSet = PrintConfigs.snapshotEditSet(false);
        if (savedSet != null) {
            List<Segment> savedSegments = savedSet.getSegment();
            if (savedSegments != null) {
                // Rebuilt for each call with one list per segment, in segment order, of its line
                // font sizes; the restore step below pairs them back by index.
                EditFragment.savedFontSizes.clear();
                for (Segment each : savedSegments) {
                    ArrayList<Object> sizes = new ArrayList<>();
                    for (Line line : each.getLine()) {
                        sizes.add(Integer.valueOf(line.getCharStringFontSize()));
                    }
                    EditFragment.savedFontSizes.add(sizes);
                }
            }
        }

        // Find the largest font size from 7 down at which the segment still fits its length
        EditFragment.fittingFontSizes.put(index, 1);
        // The fitting size defaults to 1 when no trial size fits. Example: length 50 mm and widths
        // of 62, 55 and 48 mm at sizes 7, 6 and 5 stop the loop at 5, which is stored.
        for (int fontSize = 7; fontSize > 0; fontSize--) {
            EditSet resizeSet = PrintConfigs.snapshotEditSet(false);
            if (resizeSet != null) {
                List<Segment> resizeSegments = resizeSet.getSegment();
                if (resizeSegments != null) {
                    for (Segment each : resizeSegments) {
                        for (Line line : each.getLine()) {
                            line.setCharStringFontSize(fontSize);
                        }
                    }
                }
            }
            EditSet measureSet = PrintConfigs.snapshotEditSet(false);
            if (measureSet == null) {
                return;
            }
            PrintConfig printConfig = PrintConfigs.createRenderConfig();
            if (printConfig == null) {
                // Nothing can be measured: the saved sizes are still restored below.
                break;
            }
            // A negative width is not taken as fitting; later it selects the height error.
            double width = segment.getSegmentWidthInMM(measureSet, printConfig);
            Double segmentLength = segment.getSegmentLength();
            // A segment with no length of its own is checked against 300 mm.
            if (width <= (segmentLength != null ? segmentLength.doubleValue() : 300.0) && width >= 0.0) {
                EditFragment.fittingFontSizes.put(index, fontSize);
                break;
            }
        }

        // Measure the width at the smallest font size
        EditSet smallestSet = PrintConfigs.snapshotEditSet(false);
        // Every line is set to size 1 so that minWidth is the width at the smallest font size.
        if (smallestSet != null) {
            List<Segment> smallestSegments = smallestSet.getSegment();
            if (smallestSegments != null) {
                for (Segment each : smallestSegments) {
                    for (Line line : each.getLine()) {
                        line.setCharStringFontSize(1);
                    }
                }
            }
        }
        EditSet minSet = PrintConfigs.snapshotEditSet(false);
        if (minSet == null) {
            return;
        }
        PrintConfig minConfig = PrintConfigs.createRenderConfig();
        // `minWidth` is only consulted when the last line's font size is 0. Without a print
        // configuration it stays 0, and the restore below still runs.
        double minWidth = minConfig == null ? 0.0 : segment.getSegmentWidthInMM(minSet, minConfig);

        // Restore the remembered font sizes
        EditSet restoreSet = PrintConfigs.snapshotEditSet(false);
        // Segments or lines beyond the remembered lists keep the size 1 set above.
        if (restoreSet != null) {
            List<Segment> restoreSegments = restoreSet.getSegment();
            if (restoreSegments != null) {
                int segmentIndex = 0;
                for (Segment each : restoreSegments) {
                    if (segmentIndex < EditFragment.savedFontSizes.size()) {
                        List<?> sizes = (List<?>) EditFragment.savedFontSizes.get(segmentIndex);
                        int lineIndex = 0;
                        for (Line line : each.getLine()) {
                            if (lineIndex < sizes.size()) {
                                line.setCharStringFontSize(((Number) sizes.get(lineIndex)).intValue());
                            }
                            lineIndex++;
                        }
                    }
                    segmentIndex++;
                }
            }
        }

        EditSet currentSet = PrintConfigs.snapshotEditSet(false);
        if (currentSet == null) {
            return;
        }
        PrintConfig currentConfig = PrintConfigs.createRenderConfig();
        if (currentConfig == null) {
            return;
        }
        // Measured after the restore, so it reflects the font sizes the segment really has.
        double currentWidth = segment.getSegmentWidthInMM(currentSet, currentConfig);
        SparseArray<Boolean> lengthErrors = EditFragment.lengthErrors;
        // Cleared first; only the font-size-0 over-length case sets it back to TRUE, not the
        // over-length case that compares currentWidth.
        lengthErrors.put(index, Boolean.FALSE);
        TextView tvErrorMsg = getTvErrorMsg();
        String errorText;
        // Checks run in order: negative width gives the height error, font size 0 compares
        // minWidth, a too-wide segment gives the length error, and an empty display gives the
        // orange empty-segment note.
        if (currentWidth < 0.0) {
            tvErrorMsg.setTextColor(tvErrorMsg.getResources().getColor(android.R.color.holo_red_dark));
            errorText = tvErrorMsg.getContext().getString(R.string.heightError);
        } else {
            Double segmentLength = segment.getSegmentLength();
            double maxLength = segmentLength != null ? segmentLength.doubleValue() : 300.0;
            if (lastFontSize == 0) {
                // With font size 0 the width at the smallest font size is checked
                if (minWidth > maxLength) {
                    lengthErrors.put(index, Boolean.TRUE);
                    tvErrorMsg.setTextColor(tvErrorMsg.getResources().getColor(android.R.color.holo_red_dark));
                    errorText = tvErrorMsg.getContext().getString(R.string.lengthError, Double.valueOf(minWidth));
                } else {
                    errorText = "";
                }
            } else if (currentWidth > maxLength) {
                // With POSITION set to anything but -1, an over-length segment shows no text and
                // keeps the previous text colour.
                if (POSITION == -1) {
                    tvErrorMsg.setTextColor(tvErrorMsg.getResources().getColor(android.R.color.holo_red_dark));
                    errorText = tvErrorMsg.getContext().getString(R.string.lengthError, Double.valueOf(currentWidth));
                } else {
                    errorText = "";
                }
            } else {
                CharSequence text = getTvDisplay().getText();
                // Reached only when the segment fits; a blank display string gets a warning in
                // place of an error.
                if (text == null || text.length() == 0) {
                    tvErrorMsg.setTextColor(tvErrorMsg.getResources().getColor(android.R.color.holo_orange_dark));
                    errorText = tvErrorMsg.getContext().getString(R.string.segmentEmpty);
                } else {
                    // The white colour replaces any red or orange left from an earlier call.
                    tvErrorMsg.setTextColor(Color.WHITE);
                    errorText = "";
                }
            }
        }
        // Set once, after whichever branch chose the text.
        tvErrorMsg.setText(errorText);
    }

    /**
     * Needs non-null attrs, so it is built from XML. position starts at -1, the layout is inflated
     * before the index view is looked up, and that view gets a TouchListener bound to this row.
     */
    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        this.position = -1;
        inflate(context, R.layout.layout_edit_view, this);
        getViewIndex().setOnTouchListener(new TouchListener(0, this));
    }

    private final TextView getTvDisplay() {
        Object value = this.tvDisplayLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    private final TextView getTvErrorMsg() {
        Object value = this.tvErrorMsgLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    private final TextView getTvIndex() {
        Object value = this.tvIndexLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (TextView) value;
    }

    private final View getViewIndex() {
        Object value = this.viewIndexLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (View) value;
    }

    public final int getPosition() {
        return this.position;
    }
}
