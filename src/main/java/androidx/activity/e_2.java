package androidx.activity;

import app.persist.SaveLastRunJob;
import app.splash.EditFragment;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/** The app's merged Runnables; kind 7 is EditFragment's deferred task that saves the edit set. */
public final class e_2 implements Runnable {
    public final int kind;
    public final Object owner;

    public e_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 7: writes lastRun.etb off the main thread. While the editor is resumed (the run 3 s
        // after an edit) SaveLastRunJob skips it within 30 s of the last save; the run from
        // onPause, where the fragment is no longer resumed, saves in any case so no edit is lost.
        EditFragment fragment = (EditFragment) owner;
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new SaveLastRunJob(!fragment.isResumed(), fragment.requireContext().getApplicationContext(), null));
    }
}
