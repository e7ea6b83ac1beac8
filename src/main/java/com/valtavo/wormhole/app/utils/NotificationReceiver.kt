/*
 * Schedules an exact alarm that, when it fires, broadcasts a "localBatteryReceiver" intent and
 * posts the disconnect notification. run() registers the alarm with request code 11 and
 * FLAG_UPDATE_CURRENT, so a new call replaces the pending alarm instead of adding a second one.
 */
package com.valtavo.wormhole.app.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

const val CHANNEL_ID = "VPN_CHANNEL_ID"

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.e("TAG1", "onReceive")
        val newIntent = Intent ( "localBatteryReceiver")
        context.applicationContext.sendBroadcast(newIntent)
        NotificationManager().create(context)
    }

    companion object {
        /**
         * updateTime is a delay in milliseconds from now; for example, 60000 fires about a minute
         * later. From API 23 the alarm can also fire while the device is in Doze idle.
         */
        fun run(context: Context, updateTime: Long) {
            Log.e("TAG1", "Receiver will run in $updateTime")
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val alarmIntent =
                PendingIntent.getBroadcast(
                    context,
                    11,
                    Intent(context, NotificationReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + updateTime,
                    alarmIntent
                )
            } else {
                alarmManager.setExact(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + updateTime,
                    alarmIntent
                )
            }
        }
    }
}
