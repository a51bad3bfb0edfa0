package app.splash;

import android.widget.TextView;

/**
 * Appends a "Latest Version" line to the splash screen's version text.
 */
public final class LatestVersionAppender extends f3.g_2 implements l3.p_2 {
    public final SplashFragment fragment;
    public final String version;

    public LatestVersionAppender(SplashFragment fragment, String version, d3.e_2 completion) {
        super(completion);
        this.fragment = fragment;
        this.version = version;
    }

    /**
     * Builds a new instance with the same fragment and version for each completion. c runs h on
     * that new instance.
     */
    @Override
    public final d3.e_2 a(Object value, d3.e_2 completion) {
        return new LatestVersionAppender(fragment, version, completion);
    }

    @Override
    public final Object c(Object p1, Object p2) {
        LatestVersionAppender invoked = (LatestVersionAppender) a(p1, (d3.e_2) p2);
        b3.g_2 unit = b3.g_2.a;
        invoked.h(unit);
        return unit;
    }

    @Override
    public final Object h(Object result) {
        TextView versionText = fragment.versionText;
        // Example: lastUrl "u" and version "v" append a new line reading "(u)Latest Version: v".
        versionText.append("\n(" + fragment.lastUrl + ")Latest Version: " + version);
        return b3.g_2.a;
    }
}
