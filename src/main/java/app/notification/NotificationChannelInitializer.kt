/*
 * On Android 8.0 (API 26) and later, registers a notification channel named after the app label
 * with the system NotificationManager. The work runs once, inside the constructor, and nothing is
 * kept afterwards.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.jalvenex.tubeprinter.R
import com.jalvenex.tubeprinter.service.JalvenexBTService
import printer.receiver.ChannelFactory
import java.util.ArrayList

class NotificationChannelInitializer(context: JalvenexBTService) {
    init {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Builder state lists; never read afterwards
        ArrayList<Any>()
        ArrayList<Any>()
        ArrayList<Any>()
        Notification().apply {
            `when` = System.currentTimeMillis()
            audioStreamType = -1
        }
        ArrayList<Any>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.app_name)
            // prepareChannel is called before createChannel builds the channel. Below API 26
            // neither call runs, because notification channels do not exist there.
            ChannelFactory.prepareChannel()
            val channel = ChannelFactory.createChannel(name)
            notificationManager.createNotificationChannel(channel)
        }
    }
}
