/*
 * Reads the Play install referrer and, when the referrer contains a click id, reports an install
 * event to a postback endpoint. setupInstallReferrer connects to the referrer service and parses
 * the referrer in the setup callback. It then stores the click id and a sent flag through
 * UserDataSource and ends the connection. The stored click id is what Analytics.sendTrialAdGo
 * later reads for its trial report.
 */
package com.valtavo.wormhole.app.utils

import android.content.Context
import android.util.Log
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.valtavo.wormhole.app.data.UserDataSource
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CampaignReceiver {

    fun setupInstallReferrer(context: Context) {
        Log.e("TAG", "setupInstallReferrer")
        val prefs = UserDataSource(context)
        // Once a non-empty referrer has been stored, later calls return without connecting.
        if (prefs.isClickIdSent()) {
            return
        }
        val referrerClient = InstallReferrerClient.newBuilder(context).build()
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                try {
                    when (responseCode) {
                        InstallReferrerClient.InstallReferrerResponse.OK -> {
                            Log.e("TAG", "InstallReferrerResponse.OK")
                            // Connection established
                            val response: ReferrerDetails = referrerClient.installReferrer
//Here is the referrer
                            Log.e("TAG", "installReferrer = ${response.installReferrer}")
                            // This stays empty when the referrer lacks the "running" text, so an
                            // empty id is stored and sendTrialAdGo skips its report.
                            var clickId = ""
                            if (response.installReferrer.contains("running")) {
                                // Takes the value of the first &-separated pair. For example,
                                // "click_id=abc&src=running" gives "abc", and a first pair with no
                                // '=' yields the whole pair.
                                clickId = response.installReferrer.split("&").first().split("=").last()
                                Log.e("TAG", "clickId = $clickId")
                                sendClickId(clickId)
                            }
                            // The flag is set for any non-empty referrer, even one without a click
                            // id, so the service is not queried again. An exception anywhere above
                            // is swallowed and leaves the flag unset.
                            if (!response.installReferrer.isNullOrEmpty()) {
                                prefs.setClickIdSent(true)
                                prefs.setClickId(clickId)
                            }
                        }
                        InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                            // API not available on the current Play Store app.
                            Log.e("TAG", "FEATURE_NOT_SUPPORTED")
                        }
                        InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                            // Connection couldn't be established.
                            Log.e("TAG", "SERVICE_UNAVAILABLE")
                        }
                        else -> Log.e("TAG", "SERVICE_UNAVAILABLE $responseCode")
                    }
                } catch (e: Throwable) {
                } finally {
                    referrerClient.endConnection()
                }
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    /**
     * Sends the install postback on the IO dispatcher. The response is only logged, and a failure
     * is printed with no retry.
     */
    private fun sendClickId(clickId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL("http://postback.info/postback.php?cid=CAMPAIGN_ID&click_id=$clickId&event=install")
                val conn = url.openConnection()
                val input = conn.getInputStream()
                BufferedReader(InputStreamReader(input)).forEachLine {
                    Log.e("TAG", it)
                }
                input.close()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }
}
