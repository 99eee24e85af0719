/*
 * Builds the app's two ongoing notifications on one shared channel. In the main one, the img_onOff
 * switch sends ACTION_ON_OFF_EQUALIZER to NotificationService. In the edge-lighting one, both
 * icons send ACTION_ON_OFF_EDGE, and its text and icon follow the ONOFFEDGE preference. Both
 * builders call createChanel first, because on Android O and later a notification posted to a
 * missing channel is not shown. createNotificationMain only builds, stores and returns its
 * notification, while createNotificationEdgeLighting also posts its own notification under
 * Notification_ID_EDGE.
 */
package com.ralrito.tools.volumebooster.equalizer.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.ralrito.tools.volumebooster.R
import com.ralrito.tools.volumebooster.equalizer.service.NotificationService
import com.ralrito.tools.volumebooster.equalizer.util.Util
import com.ralrito.tools.volumebooster.equalizer.view.activity.main.MainActivity

class NotificationMain(val context: Context) {

    var notification: Notification? = null
    var notificationEdge: Notification? = null
    var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Below O channels do not exist and this does nothing; registering an ID that already exists
     * does not add a second channel, so calling this before every build is harmless.
     */
    private fun createChanel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val chanel =
                NotificationChannel(Chanel_ID, Chanel_NAME, importance).apply {
                    enableVibration(true)
                    description = context.getString(R.string.app_name)
                    setShowBadge(false)
                    lockscreenVisibility = Notification.VISIBILITY_PRIVATE
                    vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                }

            notificationManager.createNotificationChannel(chanel)
        }
    }

    fun createNotificationMain(): Notification? {
        createChanel()

        val notificationLayout =
            RemoteViews(context.packageName, R.layout.notitfication_app)

        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // FLAG_UPDATE_CURRENT lets an existing PendingIntent with the same request code and intent
        // take the new extras, and FLAG_IMMUTABLE is required for apps targeting S and later.
        val contentIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, REQUEST_PENDINGINTENT,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        } else {
            PendingIntent.getActivity(context, REQUEST_PENDINGINTENT,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        // Both switch intents use request code 0 and the same service, so only this action string
        // keeps this PendingIntent separate from the edge toggle's.
        val serviceIntent = Intent(context, NotificationService::class.java).apply {
            action = "ACTION_ON_OFF_EQUALIZER"
        }

        val pendingSwitchIntent = PendingIntent
            .getService(context, REQUEST_PENDINGINTENT, serviceIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        notificationLayout.setOnClickPendingIntent(R.id.img_onOff, pendingSwitchIntent)

        val builder = NotificationCompat.Builder(context, Chanel_ID).apply {
            setSmallIcon(R.drawable.icon_home_ch)
            setOngoing(true)
            setContentIntent(contentIntent)
            // On N and later this gives PRIORITY_MAX, and otherwise PRIORITY_LOW; on O and later
            // the channel's IMPORTANCE_DEFAULT decides how the notification alerts.
            priority = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_LOW
            setOnlyAlertOnce(true)
            build().flags = -1
            setAutoCancel(true)
            setChannelId(Chanel_ID)
            setContent(notificationLayout)
            setCustomBigContentView(notificationLayout)
        }

        // The result is stored in notification and returned but not posted here.
        notification = builder.build()

        return notification

    }

    fun createNotificationEdgeLighting() {
        createChanel()
        val notificationLayout =
            RemoteViews(context.packageName, R.layout.edge_notitfication)

        //on-off edge
        val serviceIntent = Intent(context, NotificationService::class.java).apply {
            action = "ACTION_ON_OFF_EDGE"
        }
        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        //pending serviceStart
        val pendingSwitchIntent: PendingIntent
        val contentIntent: PendingIntent

        // On S and later both intents are plain immutable. Below S the switch intent is one-shot,
        // so it can be sent only once. Below S, FLAG_CANCEL_CURRENT also cancels any earlier
        // content intent and makes a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingSwitchIntent = PendingIntent.getService(context, REQUEST_PENDINGINTENT,
                serviceIntent, PendingIntent.FLAG_IMMUTABLE)

            contentIntent = PendingIntent.getActivity(context, REQUEST_PENDINGINTENT,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingSwitchIntent = PendingIntent.getService(context, REQUEST_PENDINGINTENT,
                serviceIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

            contentIntent = PendingIntent.getActivity(context, REQUEST_PENDINGINTENT,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        }

        // The cancel icon and the switch icon share one intent, so tapping either one sends the
        // same toggle.
        notificationLayout.setOnClickPendingIntent(R.id.img_cancel, pendingSwitchIntent)
        notificationLayout.setOnClickPendingIntent(R.id.img_onOff, pendingSwitchIntent)
        // Util.sharepreUti must be set before this runs, or the !! throws NullPointerException.
        // The stored flag (default false) chooses the text and icon only at build time, so the
        // notification must be rebuilt to show a changed state.
        if (Util.sharepreUti!!.readSharedPrefsBoolean("ONOFFEDGE", false)) {
            notificationLayout.setTextViewText(R.id.txt_status_equalizer,
                context.getString(R.string.edge_lighting_notification_on)
            )
            notificationLayout.setImageViewResource(R.id.img_onOff, R.drawable.icon_sw_v2_on)
        } else {
            notificationLayout.setTextViewText(R.id.txt_status_equalizer,
                context.getString(R.string.edge_lighting_notification_off)
            )
            notificationLayout.setImageViewResource(R.id.img_onOff, R.drawable.icon_sw_v2_off)

        }


        val builderNotification = NotificationCompat.Builder(context, Chanel_ID).apply {
            setSmallIcon(R.drawable.icon_home_ch)
            setOngoing(true)
            setContentIntent(contentIntent)
            priority = NotificationCompat.PRIORITY_HIGH
            setOnlyAlertOnce(true)
            setAutoCancel(false)
            setChannelId(Chanel_ID)
            setContent(notificationLayout)
            setCustomBigContentView(notificationLayout)
        }

        // FLAG_NO_CLEAR keeps the notification through a clear-all; FLAG_SHOW_LIGHTS asks for the
        // LED, which on O and later is governed by the channel instead.
        notificationEdge = builderNotification.build().apply {
            flags = flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_SHOW_LIGHTS
        }

        // Posting again under the same ID replaces the earlier edge notification instead of adding
        // a second one.
        notificationManager.notify(Notification_ID_EDGE, notificationEdge)
    }

    companion object {
        /**
         * Every builder and the channel itself use this ID, so changing it creates a new channel
         * and leaves the old one registered.
         */
        var Chanel_ID = "EQUALIZER_BASS_CHANELID"
        var Chanel_NAME = "EQUALIZER_CHANEL_NAME"
        var Chanel_GROUP = "CHANEL_GROUP"
        var Notification_ID = 992000
        var Notification_ID_EDGE = 170620

        /**
         * Every PendingIntent here uses this request code, so they stay separate only where their
         * intents differ in target class or action.
         */
        val REQUEST_PENDINGINTENT = 0
    }
}
