/*
 * Serves an EditSettingView as a no-argument function whose result depends on kind. Kinds 0 to 5
 * re-read the EditSet snapshot and pass its re-edit point to updatePositionInfo(), then return
 * Unit. If the snapshot is null they return Unit without an update. Kinds 6 and 11 return a
 * container layout, kinds 7 to 10 an image view, and kind 12 or higher a text view. Each lookup
 * goes through findViewById on the held view.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.ui.component.EditSettingView;

import btservice.PrintConfigs;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingViewLambda extends Lambda implements Function0 {
    /**
     * Fixed at construction and read by invoke() and by every helper. Kinds 0 to 5 come from
     * SettingClickListener.
     */
    public final int kind;
    public final EditSettingView view;

    public SettingViewLambda(EditSettingView editSettingView, int kind) {
        super(0);
        this.kind = kind;
        this.view = editSettingView;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Kinds 0 to 5 all run the same refresh and return Unit. The view lookups return the found
        // view instead.
        switch (this.kind) {
            case 0:
                applyReeditPoint();
                return unit;
            case 1:
                applyReeditPoint();
                return unit;
            case 2:
                applyReeditPoint();
                return unit;
            case 3:
                applyReeditPoint();
                return unit;
            case 4:
                applyReeditPoint();
                return unit;
            case 5:
                applyReeditPoint();
                return unit;
            // Kind 6 gives infoContainer. Kind 11 below falls to the default in getContainer() and
            // gives titleContainer.
            case 6:
                return getContainer();
            // Kinds 7 to 9 map to ivFrame, ivSegMethod and ivSuperSubScripts. Kind 10 falls to
            // ivTextWidth.
            case 7:
                return getImageView();
            case 8:
                return getImageView();
            case 9:
                return getImageView();
            case 10:
                return getImageView();
            case 11:
                return getContainer();
            case 12:
                return getTextView();
            case 13:
                return getTextView();
            case 14:
                return getTextView();
            case 15:
                return getTextView();
            case 16:
                return getTextView();
            case 17:
                return getTextView();
            case 18:
                return getTextView();
            case 19:
                return getTextView();
            case 20:
                return getTextView();
            case 21:
                return getTextView();
            case 22:
                return getTextView();
            // Kind 23 and above all get tvTitleTextWidth.
            default:
                return getTextView();
        }
    }

    public final ImageView getImageView() {
        int kind = this.kind;
        EditSettingView editSettingView = this.view;
        switch (kind) {
            case 7:
                return (ImageView) editSettingView.findViewById(R.id.ivFrame);
            case 8:
                return (ImageView) editSettingView.findViewById(R.id.ivSegMethod);
            case 9:
                return (ImageView) editSettingView.findViewById(R.id.ivSuperSubScripts);
            // Covers kind 10 from invoke(). A direct call with any kind outside 7 to 9 also
            // returns ivTextWidth.
            default:
                return (ImageView) editSettingView.findViewById(R.id.ivTextWidth);
        }
    }

    public final LinearLayout getContainer() {
        int kind = this.kind;
        EditSettingView editSettingView = this.view;
        switch (kind) {
            case 6:
                return (LinearLayout) editSettingView.findViewById(R.id.infoContainer);
            // Covers kind 11 from invoke(). Any kind other than 6 returns titleContainer when this
            // is called directly.
            default:
                return (LinearLayout) editSettingView.findViewById(R.id.titleContainer);
        }
    }

    /**
     * Maps kinds 12 to 22 to one text view each. The default covers kind 23 and above, and also
     * any lower kind passed in by a direct call.
     */
    public final TextView getTextView() {
        int kind = this.kind;
        EditSettingView editSettingView = this.view;
        switch (kind) {
            case 12:
                return (TextView) editSettingView.findViewById(R.id.tvContiNumber);
            case 13:
                return (TextView) editSettingView.findViewById(R.id.tvRepeatCount);
            case 14:
                return (TextView) editSettingView.findViewById(R.id.tvSegLength);
            case 15:
                return (TextView) editSettingView.findViewById(R.id.tvSegTotal);
            case 16:
                return (TextView) editSettingView.findViewById(R.id.tvTextSize);
            case 17:
                return (TextView) editSettingView.findViewById(R.id.tvTitleContiNumber);
            case 18:
                return (TextView) editSettingView.findViewById(R.id.tvTitleEndMethod);
            case 19:
                return (TextView) editSettingView.findViewById(R.id.tvTitleRepeatCount);
            case 20:
                return (TextView) editSettingView.findViewById(R.id.tvTitleSegLength);
            case 21:
                return (TextView) editSettingView.findViewById(R.id.tvTitleSuperSubscripts);
            case 22:
                return (TextView) editSettingView.findViewById(R.id.tvTitleTextSize);
            default:
                return (TextView) editSettingView.findViewById(R.id.tvTitleTextWidth);
        }
    }

    /**
     * Every branch does the same thing, whatever the kind. Calling this with a kind above 5 still
     * runs the refresh through the default branch.
     */
    public final void applyReeditPoint() {
        switch (this.kind) {
            case 0:
                // The snapshot is read when the callback fires, not when the lambda is built. The
                // update therefore reflects any changes the settings screen made.
                EditSet snapshotEditSet = PrintConfigs.snapshotEditSet(false);
                // With no snapshot, nothing is updated.
                if (snapshotEditSet != null) {
                    this.view.updatePositionInfo(snapshotEditSet.getPointToReedit());
                    return;
                }
                return;
            case 1:
                EditSet snapshotEditSet2 = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet2 != null) {
                    this.view.updatePositionInfo(snapshotEditSet2.getPointToReedit());
                    return;
                }
                return;
            case 2:
                EditSet snapshotEditSet3 = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet3 != null) {
                    this.view.updatePositionInfo(snapshotEditSet3.getPointToReedit());
                    return;
                }
                return;
            case 3:
                EditSet snapshotEditSet4 = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet4 != null) {
                    this.view.updatePositionInfo(snapshotEditSet4.getPointToReedit());
                    return;
                }
                return;
            case 4:
                EditSet snapshotEditSet5 = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet5 != null) {
                    this.view.updatePositionInfo(snapshotEditSet5.getPointToReedit());
                    return;
                }
                return;
            default:
                EditSet snapshotEditSet6 = PrintConfigs.snapshotEditSet(false);
                if (snapshotEditSet6 != null) {
                    this.view.updatePositionInfo(snapshotEditSet6.getPointToReedit());
                    return;
                }
                return;
        }
    }
}
