/*
 * Value object for the parameters that shape precomputed text layout: a TextPaint, a direction
 * heuristic, a break strategy and a hyphenation frequency. It is built either from a platform
 * PrecomputedText.Params or from the four values. equals and hashCode compare the paint by its
 * text-affecting attributes instead of by identity, and they pick the locale API by SDK level. As
 * a result, two instances holding different TextPaint objects with the same settings are equal.
 * toString prints these attributes as a brace-wrapped key=value list.
 */
package text.measure;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * Copies the four values out of the platform Params, a class that exists only from API 28.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {
        // On API 29+, a platform Params is built from the same values. This object does not keep
        // it.
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection).build();
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) other;
        int sdkInt = Build.VERSION.SDK_INT;
        // From API 23, a differing break strategy or hyphenation frequency makes the objects
        // unequal, and below 23 these two fields are not compared.
        if (sdkInt >= 23) {
            if (!(breakStrategy == textLayoutParams.breakStrategy && hyphenationFrequency == textLayoutParams.hyphenationFrequency)) {
                return false;
            }
        }
        TextPaint otherPaint = textLayoutParams.textPaint;
        // The paint is compared attribute by attribute: size, scale X, skew X, letter spacing,
        // font feature settings (null-aware via TextUtils.equals), flags and elegant text height.
        if (textPaint.getTextSize() != otherPaint.getTextSize() || textPaint.getTextScaleX() != otherPaint.getTextScaleX() || textPaint.getTextSkewX() != otherPaint.getTextSkewX() || textPaint.getLetterSpacing() != otherPaint.getLetterSpacing() || !TextUtils.equals(textPaint.getFontFeatureSettings(), otherPaint.getFontFeatureSettings()) || textPaint.getFlags() != otherPaint.getFlags() || textPaint.isElegantTextHeight() != otherPaint.isElegantTextHeight()) {
            return false;
        }
        // getTextLocales returns a LocaleList from API 24, and older levels compare only the
        // single locale.
        if (sdkInt >= 24) {
            if (!otherPaint.getTextLocales().equals(textPaint.getTextLocales())) {
                return false;
            }
        } else if (!textPaint.getTextLocale().equals(otherPaint.getTextLocale())) {
            return false;
        }
        // A null typeface equals only another null typeface.
        if (textPaint.getTypeface() == null ? otherPaint.getTypeface() != null : !textPaint.getTypeface().equals(otherPaint.getTypeface())) {
            return false;
        }
        // Direction heuristics are compared by identity, because the platform exposes them as
        // shared constants.
        return textDirection == textLayoutParams.textDirection;
    }

    @Override
    public final int hashCode() {
        int sdkInt = Build.VERSION.SDK_INT;
        // Hashes the paint attributes that equals compares, except font feature settings, and
        // chooses LocaleList or Locale by SDK level as equals does.
        if (sdkInt >= 24) {
            return ObjectsCompat.hash(Float.valueOf(textPaint.getTextSize()), Float.valueOf(textPaint.getTextScaleX()), Float.valueOf(textPaint.getTextSkewX()), Float.valueOf(textPaint.getLetterSpacing()), Integer.valueOf(textPaint.getFlags()), textPaint.getTextLocales(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), textDirection, Integer.valueOf(breakStrategy), Integer.valueOf(hyphenationFrequency));
        }
        return ObjectsCompat.hash(Float.valueOf(textPaint.getTextSize()), Float.valueOf(textPaint.getTextScaleX()), Float.valueOf(textPaint.getTextSkewX()), Float.valueOf(textPaint.getLetterSpacing()), Integer.valueOf(textPaint.getFlags()), textPaint.getTextLocale(), textPaint.getTypeface(), Boolean.valueOf(textPaint.isElegantTextHeight()), textDirection, Integer.valueOf(breakStrategy), Integer.valueOf(hyphenationFrequency));
    }

    @Override
    public final String toString() {
        Object textLocales;
        StringBuilder sb = new StringBuilder("{");
        sb.append("textSize=" + textPaint.getTextSize());
        sb.append(", textScaleX=" + textPaint.getTextScaleX());
        sb.append(", textSkewX=" + textPaint.getTextSkewX());
        int sdkInt = Build.VERSION.SDK_INT;
        sb.append(", letterSpacing=" + textPaint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + textPaint.isElegantTextHeight());
        StringBuilder sb2;
        // Both branches use the same label, and only the source of the locale value changes with
        // the SDK level.
        if (sdkInt >= 24) {
            sb2 = new StringBuilder(", textLocale=");
            textLocales = textPaint.getTextLocales();
        } else {
            sb2 = new StringBuilder(", textLocale=");
            textLocales = textPaint.getTextLocale();
        }
        sb.append(sb2.append(textLocales).toString());
        sb.append(", typeface=" + textPaint.getTypeface());
        // Font variation settings are printed only from API 26, and equals and hashCode do not use
        // them.
        if (Build.VERSION.SDK_INT >= 26) {
            sb.append(", variationSettings=" + textPaint.getFontVariationSettings());
        }
        sb.append(", textDir=" + textDirection);
        sb.append(", breakStrategy=" + breakStrategy);
        sb.append(", hyphenationFrequency=" + hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
