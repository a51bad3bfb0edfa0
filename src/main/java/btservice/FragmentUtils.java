package btservice;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvenex.tubeprinter.R;

/**
 * Shows a screen fragment in activity_main's container.
 */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /**
     * Replaces the fragment in the container. With addToBackStack, Back (or popBackStack) returns
     * to the previous screen.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
