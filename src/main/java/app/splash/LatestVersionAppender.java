/*
 * Appends the latest known version to the splash screen's version text, run as a Kotlin suspend
 * lambda that finishes without suspending. The fragment and version are fixed when the lambda is
 * built, but lastUrl is read from the fragment only when the body runs.
 */
package app.splash;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LatestVersionAppender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SplashFragment fragment;
    public final String version;

    public LatestVersionAppender(SplashFragment fragment, String version, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.version = version;
    }

    /**
     * Builds a new instance with the same fragment and version for each completion. invoke runs
     * invokeSuspend on that new instance.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LatestVersionAppender(fragment, version, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        LatestVersionAppender invoked = (LatestVersionAppender) create(p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        invoked.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        TextView versionText = fragment.versionText;
        // Example: lastUrl "a" and version "3" append a new line reading "(a)Latest Version: 3";
        // an empty lastUrl leaves "()".
        versionText.append("\n(" + fragment.lastUrl + ")Latest Version: " + version);
        return Unit.INSTANCE;
    }
}
