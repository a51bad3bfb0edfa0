/*
 * Opens an update page with an ACTION_VIEW intent and then closes the hosting activity. The url is
 * a format pattern that receives the version, and updateHostUrl rewrites the formatted address
 * before it is parsed.
 */
package app.splash;

import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenUrlAction extends Lambda implements Function0 {
    public final SplashFragment fragment;
    public final String url;
    public final String version;

    public OpenUrlAction(SplashFragment fragment, String url, String version) {
        super(0);
        this.fragment = fragment;
        this.url = url;
        this.version = version;
    }

    @Override
    public final Object invoke() {
        // Example: url "x/%s" with version "3" gives "x/3"; a pattern with no placeholder ignores
        // the version.
        String target = String.format(url, Arrays.copyOf(new Object[]{version}, 1));
        Uri uri = Uri.parse(CheckVersionCoroutineKt.updateHostUrl(target));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        SplashFragment host = this.fragment;
        host.startActivity(intent);
        // Finishing after startActivity closes the splash activity once the viewer has been
        // launched.
        host.requireActivity().finish();
        return Unit.INSTANCE;
    }
}
