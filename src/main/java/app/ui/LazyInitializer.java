/*
 * invoke switches on kind and casts owner to match: a MainActivity for kind 1 and a View for every
 * other kind. An owner of the wrong type makes the cast throw ClassCastException.
 */
package app.ui;

import android.view.View;

import btservice.PrintNavigator;

import com.jalvenex.tubeprinter.MainActivity;
import com.jalvenex.tubeprinter.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The app's lazy initialisers: kind 1 builds MainActivity's PrintNavigator, kinds 2 to 4 look up
 * the inner views of SameSettingView, SubTitleView and TitleView.
 */
public final class LazyInitializer extends Lambda implements Function0 {
    public final int kind;
    public final Object owner;

    public LazyInitializer(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1: {
                MainActivity activity = (MainActivity) owner;
                return new PrintNavigator(activity.getSupportFragmentManager(), activity);
            }
            case 2:
                return ((View) owner).findViewById(R.id.cbSameSetting);
            case 3:
                return ((View) owner).findViewById(R.id.tvSubTitle);
            // Any kind other than 1, 2 or 3 ends here, including 0, and looks up tvTitle.
            // findViewById returns null when owner has no such child.
            default:
                return ((View) owner).findViewById(R.id.tvTitle);
        }
    }
}
