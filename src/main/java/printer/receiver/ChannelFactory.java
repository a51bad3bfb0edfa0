package printer.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the app's notification channel (API 26 and later), named and identified by app_name.
 */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    /** Nothing has to be set up before the channel is created; kept for the caller's order. */
    public static void prepareChannel() {
    }

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel(name, name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
