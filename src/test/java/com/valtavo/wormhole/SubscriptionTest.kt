/*
 * Tests the subscription screen against the billing client's test purchases: cancelled plans, a
 * bought trial, and the subscription check at start. Each test runs with the test purchases it
 * adds, and tearDown clears them afterwards.
 */
package com.valtavo.wormhole

import android.content.Intent
import android.view.View
import com.android.billingclient.api.BillingClient
import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.ui.subscription.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest {

    @After
    fun tearDown() = BillingClient.clearTestPurchases()

    @Test
    fun unpaidPlanIsCancelledAndCloseFinishes() = Host().use { host ->
        val main = host.openMain()
        // With no test purchase, the check at start leaves the user unsubscribed.
        assertFalse(UserDataSource(host.app).isSubscribed())
        main.click(R.id.premium)
        val plans = host.follow() as SubscriptionActivity
        val spinner = plans.findViewById<View>(R.id.loadingAnimation)
        for (plan in listOf(R.id.button1, R.id.button2, R.id.button3)) {
            plans.click(plan)
            // The spinner shows while a plan's purchase request runs and hides once it is
            // cancelled, because that plan has no test purchase.
            assertEquals(View.VISIBLE, spinner.visibility)
            assertTrue(host.until { spinner.visibility == View.GONE })
        }
        assertFalse(plans.isFinishing)
        plans.click(R.id.close)
        assertTrue(plans.isFinishing)
        assertFalse(UserDataSource(host.app).isSubscribed())
    }

    @Test
    fun purchasedTrialSubscribesAndSendsTheTrialPostback() = Host().use { host ->
        UserDataSource(host.app).setClickId("abc123")
        // The added test purchase makes the premium_trial flow end as bought.
        BillingClient.addTestPurchase("premium_trial")
        val plans = host.open(Intent(host.app, SubscriptionActivity::class.java))
        plans.click(R.id.button1)
        assertTrue(host.until { plans.isFinishing })
        assertTrue(UserDataSource(host.app).isSubscribed())
        assertTrue(host.until { host.backend!!.postbacks.isNotEmpty() })
        // The trial postback uses the stored click id and carries rebill=1.
        assertEquals(listOf("cid=CAMPAIGN_ID&click_id=abc123&event=trial_subscription&rebill=1"), host.backend!!.postbacks)
        // Once subscribed, the main screen hides its premium button.
        assertEquals(View.GONE, host.openMain().findViewById<View>(R.id.premium).visibility)
    }

    @Test
    fun checkAtStartClearsAnEndedSubscription() = Host().use { host ->
        UserDataSource(host.app).setSubscribed(true)
        host.openMain()
        // The stored flag was true, but no purchase exists, so the start check sets it to false.
        assertFalse(UserDataSource(host.app).isSubscribed())
    }
}
