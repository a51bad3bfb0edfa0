package ime;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import printer.receiver.ContentInfoHolder;

/**
 * Routes commitContent through the committer first. mutable is false, so the target cannot be
 * replaced later with setTarget.
 */
public final class CommitInputConnection extends InputConnectionWrapper {
    public final ContentCommitter committer;

    public CommitInputConnection(InputConnection target, ContentCommitter committer) {
        super(target, false);
        this.committer = committer;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        ContentInfoHolder contentInfo = null;
        // Below API 25, or with null content, contentInfo stays null and is still passed to
        // performCommit.
        if (inputContentInfo != null && android.os.Build.VERSION.SDK_INT >= 25) {
            InputContentInfoWrapper wrapper = new InputContentInfoWrapper(inputContentInfo);
            contentInfo = new ContentInfoHolder(14, wrapper);
        }

        if (committer.performCommit(contentInfo, flags, opts)) {
            return true;
        }

        // Reached only when the committer reports failure.
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
