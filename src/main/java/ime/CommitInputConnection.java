/*
 * Wraps an InputConnection so that content committed by an input method is offered to a
 * ContentCommitter first. The content reaches the wrapped connection only when the committer
 * declines it.
 */
package ime;

import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.inputmethod.InputContentInfoCompat;

public final class CommitInputConnection extends InputConnectionWrapper {
    public final ContentCommitter committer;

    public CommitInputConnection(InputConnection target, ContentCommitter committer) {
        // Passing false makes the wrapper immutable, so setTarget cannot swap the wrapped
        // connection later.
        super(target, false);
        this.committer = committer;
    }

    @Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
        InputContentInfoCompat contentInfo = null;
        // Below API 25, or with null content, contentInfo stays null and is still passed to
        // onCommitContent.
        if (inputContentInfo != null && android.os.Build.VERSION.SDK_INT >= 25) {
            contentInfo = InputContentInfoCompat.wrap(inputContentInfo);
        }

        if (committer.onCommitContent(contentInfo, flags, opts)) {
            return true;
        }

        // Reached when the committer returns false, including after a failed permission request.
        return super.commitContent(inputContentInfo, flags, opts);
    }
}
