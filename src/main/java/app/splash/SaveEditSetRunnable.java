package app.splash;

import app.persist.LastRunFile;

/** EditFragment's deferred task (kind 7) that saves the edit set. */
public final class SaveEditSetRunnable implements Runnable {
    public final int kind;
    public final Object owner;

    public SaveEditSetRunnable(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Kind 7: writes lastRun.etb off the main thread. While the editor is resumed (the run 3 s
        // after an edit) SaveLastRunJob skips it within 30 s of the last save; the run from
        // onPause, where the fragment is no longer resumed, saves in any case so no edit is lost.
        EditFragment fragment = (EditFragment) owner;
        LastRunFile.save(fragment.requireContext().getApplicationContext(), !fragment.isResumed());
    }
}
