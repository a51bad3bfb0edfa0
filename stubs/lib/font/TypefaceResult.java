package font;

import android.graphics.Typeface;

/**
 * Stands in for androidx.core.provider.FontRequestWorker.TypefaceResult (package-private): a loaded
 * typeface, or a failure code (0 = success).
 */
public final class TypefaceResult {
    public final Typeface typeface;
    public final int result;

    public TypefaceResult(int result) {
        this.typeface = null;
        this.result = result;
    }

    public TypefaceResult(Typeface typeface) {
        this.typeface = typeface;
        this.result = 0;
    }

    public boolean isSuccess() {
        return result == 0;
    }
}
