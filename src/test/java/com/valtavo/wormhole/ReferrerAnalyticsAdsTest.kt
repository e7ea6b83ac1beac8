package com.valtavo.wormhole

import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.utils.AdsManager
import com.valtavo.wormhole.app.utils.Analytics
import com.valtavo.wormhole.app.utils.CampaignReceiver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReferrerAnalyticsAdsTest {

    @After
    fun tearDown() {
        // System properties last for the whole JVM, so the referrer is cleared after every test.
        System.clearProperty("install.referrer")
    }

    /**
     * Returns only the message text of the log entries for one tag.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun runningReferrerStoresItsClickIdAndIsAskedOnce() = Host().use { host ->
        System.setProperty("install.referrer", "cid=abc123&utm=running")
        host.openMain()
        val prefs = UserDataSource(host.app)
        // The referrer's cid value becomes the stored click id.
        assertEquals("abc123", prefs.getClickId())
        assertTrue(host.until { host.backend!!.postbacks.isNotEmpty() })
        // Exactly one install postback is sent, and it carries that click id.
        assertEquals("cid=CAMPAIGN_ID&click_id=abc123&event=install", host.backend!!.postbacks.single())

        System.setProperty("install.referrer", "cid=other&utm=running")
        // A second referrer with a different cid changes neither the stored click id nor the
        // number of postbacks.
        CampaignReceiver().setupInstallReferrer(host.app)
        host.until(1000) { false }
        assertEquals("abc123", prefs.getClickId())
        assertEquals(1, host.backend!!.postbacks.size)
    }

    @Test
    fun otherReferrerIsRecordedWithoutClickId() = Host().use { host ->
        System.setProperty("install.referrer", "utm_source=google")
        CampaignReceiver().setupInstallReferrer(host.app)
        val prefs = UserDataSource(host.app)
        // A referrer without cid is still marked as handled, with an empty click id.
        assertTrue(host.until { prefs.isClickIdSent() })
        assertEquals("", prefs.getClickId())
        Analytics.sendTrialAdGo(host.app)
        host.until(1000) { false }
        // With no click id, the trial postback is neither sent nor marked as sent.
        assertTrue(host.backend!!.postbacks.isEmpty())
        assertFalse(prefs.isTrialSent())
    }

    @Test
    fun trialPostbackIsRetriedAfterAFailureAndSentOnce() = Host(startBackend = false).use { host ->
        val prefs = UserDataSource(host.app)
        prefs.setClickId("abc123")
        Analytics.sendTrialAdGo(host.app)
        host.until(1000) { false }
        // With the backend down, the send fails and the trial flag stays false, so a later call
        // tries again.
        assertFalse(prefs.isTrialSent())
        host.startBackend()
        Analytics.sendTrialAdGo(host.app)
        assertTrue(host.until { prefs.isTrialSent() })
        // A third call after a successful send adds nothing, which leaves exactly one postback.
        Analytics.sendTrialAdGo(host.app)
        host.until(1000) { false }
        assertEquals(1, host.backend!!.postbacks.size)
    }

    @Test
    fun analyticsEventsReachTheAnalyticsService() = Host().use { host ->
        host.openMain().click(R.id.premium)
        // Each event is logged as its name followed by item_name set to the same name.
        assertTrue(logs("FirebaseAnalytics").containsAll(listOf(
            "activity_main_created item_name=activity_main_created",
            "activity_main_state_DISABLED item_name=activity_main_state_DISABLED",
            "activity_main_premium_clicked item_name=activity_main_premium_clicked")))
    }

    @Test
    fun interstitialShowsOnlyForFreeUsersOnLiveActivities() = Host().use { host ->
        val main = host.openMain()
        var finished = 0
        AdsManager(main).loadAndShow({ finished++ }, "connect")
        // The callback is not called synchronously; it runs only after the ad is shown and "show"
        // is logged.
        assertEquals(0, finished)
        assertTrue(host.until { finished == 1 })
        assertEquals(listOf("show"), logs("InterstitialAd"))

        val destroyed = AdsManager(main)
        destroyed.destroy()
        destroyed.loadAndShow({ finished++ }, "connect")
        assertTrue(host.until { finished == 2 })
        // A destroyed manager still calls the callback but shows no ad, so the log keeps one
        // entry.
        assertEquals(1, logs("InterstitialAd").size)

        UserDataSource(host.app).setSubscribed(true)
        AdsManager(main).loadAndShow({ finished++ }, "connect")
        // For a subscribed user, the callback runs at once with no ad, yet the want_to_show event
        // is still logged.
        assertEquals(3, finished)
        assertTrue(logs("FirebaseAnalytics").contains("ads_admob_connect_want_to_show item_name=ads_admob_connect_want_to_show"))
    }
}
