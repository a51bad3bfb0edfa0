/*
 * Implements a settings row's subtitle as a Kotlin Function1 from an EditSet to display text, with
 * the kind number chosen by FunctionListAdapter picking which value to describe. invoke casts its
 * argument to EditSet and hands it to describe. describe reads the edit set, its pointed segment,
 * that segment's first line, or static state in LanguageSettingsFragment and EditFragment, and
 * maps the value to a localized string through the owner adapter's context. Some unrecognized
 * codes become an empty string or a dash.
 */
package app.device;

import android.content.Context;

import com.jalvenex.tubeprinter.R;
import com.jalvenex.tubeprinter.model.data.savefile.EditSet;
import com.jalvenex.tubeprinter.model.data.savefile.Line;

import app.settings.LanguageSettingsFragment;
import app.splash.EditFragment;
import btservice.ByteUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SubtitleProvider extends Lambda implements Function1 {
    /**
     * Values 0 to 11 select a named case; any other value, such as the 12 used for the superscript
     * row, reaches the default branch.
     */
    public final int kind;
    public final FunctionListAdapter owner;

    public SubtitleProvider(FunctionListAdapter owner, int i) {
        // Arity 1 for the Kotlin Lambda base, matching Function1.
        super(1);
        this.kind = i;
        this.owner = owner;
    }

    /**
     * Every branch rejects a null edit set through Intrinsics before reading it, so a null
     * argument throws instead of producing a blank subtitle.
     */
    public final String describe(EditSet editSet) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // Mode 0 means no continuous numbering and shows a dash; modes 1 to 4 select a
                // base or the alphabet, and any other mode also gives a dash.
                if (editSet.getPointedSegment().getContinuousMode() == 0) {
                    return "-";
                }
                Context context = this.owner.context;
                int continuousMode = editSet.getPointedSegment().getContinuousMode();
                int modeResId;
                if (continuousMode == 1) {
                    modeResId = R.string.octal;
                } else if (continuousMode == 2) {
                    modeResId = R.string.decimal;
                } else if (continuousMode == 3) {
                    modeResId = R.string.hexadecimal;
                } else if (continuousMode == 4) {
                    modeResId = R.string.alphabet;
                } else {
                    return "-";
                }
                // The contiNumberSubtitle format gets the mode name followed by the pointed
                // segment's begin, end and interval; for example, mode 2 fills in the decimal name
                // and those three values.
                String string = context.getString(R.string.contiNumberSubtitle, this.owner.context.getString(modeResId), editSet.getPointedSegment().getContinueBegin(), editSet.getPointedSegment().getContinueEnd(), editSet.getPointedSegment().getContinueInterval());
                Intrinsics.checkNotNull(string);
                return string;
            case 1:
                Intrinsics.checkNotNullParameter(editSet, "it");
                int alignment = editSet.getAlignment();
                // Alignment 0, 1 and 2 map to left, center and right; any other value yields an
                // empty string.
                return alignment != 0 ? alignment != 1 ? alignment != 2 ? "" : this.owner.context.getString(R.string.align_right) : this.owner.context.getString(R.string.align_center) : this.owner.context.getString(R.string.align_left);
            case 2:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // Direct mode 0 reads as repeat and 1 as sequence.
                String string2 = this.owner.context.getString(editSet.getDirectMode() != 0 ? editSet.getDirectMode() != 1 ? 0 : R.string.sequence : R.string.repeat);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case 3:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // End method 0 to 3 map to normal, half cut, dash line and solid line.
                String string3 = this.owner.context.getString(editSet.getEndMethod() != 0 ? editSet.getEndMethod() != 1 ? editSet.getEndMethod() != 2 ? editSet.getEndMethod() != 3 ? 0 : R.string.solid_line : R.string.dash_line : R.string.half_cut : R.string.normal);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case 4:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // Character spacing comes only from the first line of the pointed segment;
                // CollectionsKt.first throws NoSuchElementException if that segment has no lines.
                Line line = CollectionsKt.first(editSet.getPointedSegment().getLine());
                return line.charSpaceToMmString(this.owner.context.getString(R.string.mm));
            case 5:
                Intrinsics.checkNotNullParameter(editSet, "it");
                return editSet.getPointedSegment().lineSpaceToMmString(this.owner.context.getString(R.string.mm));
            case 6:
                Intrinsics.checkNotNullParameter(editSet, "it");
                String string4 = this.owner.context.getString(editSet.getCharString69() != 0 ? editSet.getCharString69() != 1 ? editSet.getCharString69() != 2 ? 0 : R.string.style_69_dot : R.string.style_69_underline : R.string.normal);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            case 7:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // Reads the static language setting instead of the edit set: 0 follows the system,
                // 1 is English, 2 traditional Chinese, 3 simplified Chinese.
                String string5 = this.owner.context.getString(LanguageSettingsFragment.language != 0 ? LanguageSettingsFragment.language != 1 ? LanguageSettingsFragment.language != 2 ? LanguageSettingsFragment.language != 3 ? 0 : R.string.simplified_chinese : R.string.traditional_chinese : R.string.english : R.string.follow_system_language);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                return string5;
            case 8:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // For language codes 0 to 3 the info row's subtitle is titleInfo, the same string
                // as its title.
                String string6 = this.owner.context.getString(LanguageSettingsFragment.language == 0 || LanguageSettingsFragment.language == 1 || LanguageSettingsFragment.language == 2 || LanguageSettingsFragment.language == 3 ? R.string.titleInfo : 0);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                return string6;
            case 9:
                Intrinsics.checkNotNullParameter(editSet, "it");
                Double segmentLength = editSet.getPointedSegment().getSegmentLength();
                // A missing segment length is passed as 0.0, together with the auto and mm labels,
                // so ByteUtils.formatSegmentLength decides how that value is printed.
                return ByteUtils.formatSegmentLength(segmentLength != null ? segmentLength.doubleValue() : 0.0d, this.owner.context.getString(R.string.auto), this.owner.context.getString(R.string.mm));
            case 10:
                Intrinsics.checkNotNullParameter(editSet, "it");
                Line line2 = CollectionsKt.first(editSet.getPointedSegment().getLine());
                // As in kind 4, only the first line is read, so font sizes set on later lines
                // never show here.
                return ByteUtils.formatFontSize(line2.getCharStringFontSize(), this.owner.context.getString(R.string.auto), "#", 2);
            case 11:
                Intrinsics.checkNotNullParameter(editSet, "it");
                Line line3 = CollectionsKt.first(editSet.getPointedSegment().getLine());
                int charStringCharWidth = line3.getCharStringCharWidth();
                // Character width 0 shows tighten, 1 normal and 2 widen; other values give an
                // empty string.
                return charStringCharWidth != 0 ? charStringCharWidth != 1 ? charStringCharWidth != 2 ? "" : this.owner.context.getString(R.string.widen) : this.owner.context.getString(R.string.normal1) : this.owner.context.getString(R.string.tighten);
            default:
                Intrinsics.checkNotNullParameter(editSet, "it");
                // Reads the static EditFragment.fillChar, not the edit set: '-' shows normal, 'D'
                // subscript, 'U' superscript, and any other character an empty string.
                return EditFragment.fillChar == '-' ? this.owner.context.getString(R.string.normal) : EditFragment.fillChar == 'D' ? this.owner.context.getString(R.string.subscripts) : EditFragment.fillChar == 'U' ? this.owner.context.getString(R.string.superscripts) : "";
        }
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind takes the same path, so an argument that is not an EditSet throws
        // ClassCastException here, and a null one fails the check in describe.
        switch (this.kind) {
            case 0:
                return describe((EditSet) obj);
            case 1:
                return describe((EditSet) obj);
            case 2:
                return describe((EditSet) obj);
            case 3:
                return describe((EditSet) obj);
            case 4:
                return describe((EditSet) obj);
            case 5:
                return describe((EditSet) obj);
            case 6:
                return describe((EditSet) obj);
            case 7:
                return describe((EditSet) obj);
            case 8:
                return describe((EditSet) obj);
            case 9:
                return describe((EditSet) obj);
            case 10:
                return describe((EditSet) obj);
            case 11:
                return describe((EditSet) obj);
            default:
                return describe((EditSet) obj);
        }
    }
}
