/*
 * Turns content committed by an input method into a ContentInfoCompat and delivers it to a view
 * through ViewCompat.performReceiveContent. It requests URI permission first when the flags ask
 * for it.
 */
package ime;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class ContentCommitter implements InputConnectionCompat.OnCommitContentListener {

    /**
     * Must be a View, because onCommitContent casts it and throws ClassCastException otherwise.
     */
    public final Object view;

    public ContentCommitter(Object view) {
        this.view = view;
    }

    @Override
    public final boolean onCommitContent(InputContentInfoCompat info, int flags, Bundle extraArgs) {
        View view = (View) this.view;
        // Bit 0 of the flags asks for permission on the content before it is handed on
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                info.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            InputContentInfo platformInfo = (InputContentInfo) info.unwrap();
            // Copies the extras into a new Bundle so the caller's bundle is left unchanged, then
            // attaches the platform content info under the androidx key.
            Bundle b = extraArgs == null ? new Bundle() : new Bundle(extraArgs);
            b.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo);
            extraArgs = b;
        }

        // info is dereferenced on every path, so it must be non-null here.
        ClipData clipData = new ClipData(info.getDescription(), new ClipData.Item(info.getContentUri()));
        ContentInfoCompat.Builder clipPayloadBuilder = new ContentInfoCompat.Builder(clipData, ContentInfoCompat.SOURCE_INPUT_METHOD);

        clipPayloadBuilder.setLinkUri(info.getLinkUri());
        clipPayloadBuilder.setExtras(extraArgs);
        // performReceiveContent returns the part the view did not consume, so true means the view
        // took everything; any remainder makes the method return false.
        return ViewCompat.performReceiveContent(view, clipPayloadBuilder.build()) == null;
    }
}
