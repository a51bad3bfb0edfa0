package btservice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows a screen fragment in activity_main's container: the start path's name for ByteUtils.showFragment.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * Replaces the fragment in the container. With addToBackStack, Back (or popBackStack) returns
     * to the previous screen.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack) {
        ByteUtils.showFragment(fragmentManager, fragment, tag, addToBackStack);
    }
}
