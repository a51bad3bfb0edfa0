package font;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat;

/**
 * Stands in for androidx.core.provider.CallbackWithHandler (package-private): hands a font result to
 * a FontRequestCallback on the given handler.
 */
public final class CallbackWithHandler {
    private final FontsContractCompat.FontRequestCallback callback;
    private final Handler handler;

    public CallbackWithHandler(FontsContractCompat.FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onTypefaceResult(TypefaceResult result) {
        if (result.isSuccess()) {
            handler.post(() -> callback.onTypefaceRetrieved(result.typeface));
        } else {
            handler.post(() -> callback.onTypefaceRequestFailed(result.result));
        }
    }
}
