/*
 * Posts a high-priority notification saying the user has been disconnected, and tapping it
 * relaunches SplashActivity in a fresh task. create() first makes sure the channel exists, then
 * picks the channel id and notification id by API level, and finally builds and posts the
 * notification. Posting again with the same id replaces the earlier notification.
 */
package com.valtavo.wormhole.app.utils

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.ui.splash.SplashActivity

class NotificationManager {

    fun create(context: Context) {
        // The channel is created before posting because, from API 26, a notification sent to a
        // missing channel is not shown. createNotificationChannel itself only acts from API 26.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            createNotificationChannel(context)
        }
        val channelId =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                CHANNEL_ID
            } else {
                "org.strongswan.android.CharonVpnService.VPN_STATE_NOTIFICATION"
            }
        val notificationId =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                123
            else
                1


        val intent = Intent(context, SplashActivity::class.java)
        // Clearing the task makes a tap restart the app from the splash screen instead of resuming
        // an earlier activity stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getActivity(context, 12, intent, 0)

        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification_warning)
            .setContentTitle("Tap to reconnect!")
            .setContentText("Time is up. You have been disconnected :(")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        with(NotificationManagerCompat.from(context)) {
            notify(notificationId, builder.build())
        }
    }


    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "VPN channel"
            val descriptionText = "VPN Notifications"
            val importance = android.app.NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
            }
            val notificationManager: android.app.NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
