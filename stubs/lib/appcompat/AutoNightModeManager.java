package appcompat;

/**
 * Stands in for androidx.appcompat.app.AppCompatDelegateImpl.AutoNightModeManager (package-private
 * in AppCompat): the night-mode watcher whose broadcast receiver is PrintReceiver kind 0.
 */
public abstract class AutoNightModeManager {
    public abstract void onChange();
}
