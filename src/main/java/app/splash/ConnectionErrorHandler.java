/*
 * Handles a failed server connection during the splash screen, run as a Kotlin suspend lambda that
 * never suspends. create builds a fresh instance for the same fragment on each call. invoke runs
 * invokeSuspend on that copy and returns Unit. The body shows a toast, empties the fragment's
 * lastUrl, appends the same error text to versionText and then hands control to the fragment's
 * navigateNext.
 */
package app.splash;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;

import app.util.Toasts;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashFragment fragment;

    public ConnectionErrorHandler(SplashFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ConnectionErrorHandler(fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ConnectionErrorHandler invoked = (ConnectionErrorHandler) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        invoked.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Reports server_connection_error and also writes it under the version text, then calls
        // navigateNext so the splash goes on.
        SplashFragment splash = fragment;
        Toasts.showToast(splash.requireActivity(), R.string.server_connection_error);
        // lastUrl is the value LatestVersionAppender prints in parentheses, so after this it would
        // print "()".
        splash.lastUrl = "";
        TextView versionText = splash.versionText;

        // The leading newline puts the error on its own line below any text already in
        // versionText.
        versionText.append("\n" + splash.getString(R.string.server_connection_error));
        splash.navigateNext();
        return Unit.INSTANCE;
    }
}
