package ime;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ViewCompat;

import content.ClipPayloadBuilder;
import content.ClipPayloadBuilderApi31;
import content.ClipPayloadBuilderLegacy;
import input.CommitCallback;
import printer.receiver.ContentInfoHolder;

/**
 * Passes content committed by an IME to the view's receive-content handling. The caller falls back
 * to the wrapped connection when this returns false.
 */
public final class ContentCommitter implements CommitCallback {

    public final Object view;

    public ContentCommitter(Object view) {
        this.view = view;
    }

    @Override
    public final boolean performCommit(ContentInfoHolder info, int flags, Bundle extraArgs) {
        // The view is held as Object. It must be a View, or this cast throws ClassCastException.
        View view = (View) this.view;
        // Bit 0 of the flags asks for permission on the content before it is handed on
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentSource) info.impl).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                // Returning false makes the caller fall back to the wrapped connection's own
                // commitContent.
                return false;
            }

            InputContentInfo platformInfo = (InputContentInfo) ((InputContentSource) info.impl).getInputContentInfo();
            // The extras are copied so the caller's Bundle is left unchanged when the platform
            // InputContentInfo is added.
            Bundle b = extraArgs == null ? new Bundle() : new Bundle(extraArgs);
            b.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", platformInfo);
            extraArgs = b;
        }

        // info and info.impl are dereferenced on every path, so both must be non-null here.
        InputContentSource source = (InputContentSource) info.impl;
        ClipData clipData = new ClipData(source.getClipDescription(), new ClipData.Item(source.getLinkUri()));
        ClipPayloadBuilder clipPayloadBuilder = Build.VERSION.SDK_INT >= 31 ?
                new ClipPayloadBuilderApi31(clipData, 2) :
                new ClipPayloadBuilderLegacy(clipData, 2);

        clipPayloadBuilder.setUri(source.getContentUri());
        clipPayloadBuilder.setExtras(extraArgs);
        // performReceiveContent returns whatever the view did not consume. Null means everything
        // was taken, which counts as success.
        return ViewCompat.performReceiveContent(view, clipPayloadBuilder.build()) == null;
    }
}
