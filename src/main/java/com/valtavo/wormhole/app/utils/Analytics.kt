/*
 * Logs events to Firebase Analytics and sends a trial-subscription postback. logFirebaseEvent
 * copies the event name into the ITEM_NAME parameter. sendTrialAdGo needs the click id that the
 * install-referrer flow stored earlier, and it uses a stored flag so the report is sent only until
 * one request succeeds.
 */
package com.valtavo.wormhole.app.utils

import android.content.Context
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase
import com.valtavo.wormhole.app.data.UserDataSource
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object Analytics {

    fun logFirebaseEvent(event: String) {
        Firebase.analytics.logEvent(event) {
            param(FirebaseAnalytics.Param.ITEM_NAME, event)
        }
    }

    fun sendTrialAdGo(context: Context) {
        val prefs = UserDataSource(context)
        val clickId = prefs.getClickId()
        val trialSent = prefs.isTrialSent()
        if (clickId.isNotEmpty() && !trialSent) {
            // The request runs on the IO dispatcher. The sent flag is set only after the response
            // has been read, so a failed request leaves it unset and a later call tries again.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val url =
                        URL("http://postback.info/postback.php?cid=CAMPAIGN_ID&click_id=$clickId&event=trial_subscription&rebill=1")
                    val conn = url.openConnection()
                    val input = conn.getInputStream()
                    BufferedReader(InputStreamReader(input)).forEachLine {
                        Log.e("TAG", it)
                    }
                    input.close()
                    prefs.setTrialSent(true)
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
        }
    }
}
