package app.splash;

import android.widget.TextView;

import com.jalvenex.tubeprinter.R;

public final class ConnectionErrorHandler extends f3.g_2 implements l3.p_2 {
    public final SplashFragment fragment;

    public ConnectionErrorHandler(SplashFragment fragment, d3.e_2 completion) {
        super(completion);
        this.fragment = fragment;
    }

    @Override
    public final d3.e_2 a(Object value, d3.e_2 completion) {
        return new ConnectionErrorHandler(fragment, completion);
    }

    @Override
    public final Object c(Object p1, Object p2) {
        ConnectionErrorHandler invoked = (ConnectionErrorHandler) a(p1, (d3.e_2) p2);
        b3.g_2 unit = b3.g_2.a;
        invoked.h(unit);
        return unit;
    }

    @Override
    public final Object h(Object result) {
        // Reports server_connection_error and also writes it under the version text, then calls
        // showConnectionError.
        SplashFragment splash = fragment;
        k3.a_2.b1(splash.requireActivity(), R.string.server_connection_error);
        // lastUrl is cleared here. LatestVersionAppender prints this field inside brackets.
        splash.lastUrl = "";
        TextView versionText = splash.versionText;

        versionText.append("\n" + splash.getString(R.string.server_connection_error));
        splash.showConnectionError();
        return b3.g_2.a;
    }
}
