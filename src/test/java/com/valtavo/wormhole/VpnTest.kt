/*
 * Tests connecting and disconnecting from the main screen. Subscribers go straight to the VPN
 * control activity. Free users go through a dialog, and a scheduled alarm ends the session and
 * posts a reconnect notification. A saved server that is refused leaves the VPN down.
 */
package com.valtavo.wormhole

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.android.billingclient.api.BillingClient
import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.data.model.ServerResponse
import com.valtavo.wormhole.app.ui.main.MainActivity
import com.valtavo.wormhole.app.ui.splash.SplashActivity
import com.valtavo.wormhole.app.ui.subscription.SubscriptionActivity
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.ui.VpnProfileControlActivity

@RunWith(RobolectricTestRunner::class)
class VpnTest {

    @After
    fun tearDown() = BillingClient.clearTestPurchases()

    /** Opens the VPN side's control activity that the button started, with its action. */
    private fun Host.control(action: String) {
        // Checks the action of the intent the button started, then opens that activity, which
        // drives the bound VpnStateService.
        assertTrue(until { startedIntent() != null })
        assertEquals(action, startedIntent()!!.action)
        assertTrue(follow() is VpnProfileControlActivity)
    }

    @Test
    fun subscribedConnectsWithPaidIdAndDisconnects() = Host().use { host ->
        BillingClient.addTestPurchase("premium_month")
        val main = host.openMain()
        main.click(R.id.btn_connect)
        assertEquals("Connecting...", main.text(R.id.serverStateMain))
        host.control(VpnProfileControlActivity.START_PROFILE)
        val profile = VpnProfileDataSource(host.app)
        assertTrue(profile.isSubscribed())
        assertEquals("fr1.vpn.example", profile.getServerGateway())
        assertEquals("France", profile.getServerName())
        // UUID.fromString throws unless the stored profile id is a valid UUID.
        UUID.fromString(profile.getId())
        assertEquals(VpnStateService.State.CONNECTING, host.vpn.state)
        assertTrue(host.until { main.text(R.id.serverStateMain) == "Connected!" })
        assertEquals(R.drawable.ic_button_off, main.backgroundOf(R.id.btn_connect_logo))

        main.click(R.id.btn_connect)
        host.control(VpnProfileControlActivity.DISCONNECT)
        assertTrue(host.until { main.text(R.id.serverStateMain) == "Tap to connect" })
        assertEquals(VpnStateService.State.DISABLED, host.vpn.state)
    }

    @Test
    fun freeConnectsFromTheDialogUntilTimeIsUp() = Host().use { host ->
        val main = host.openMain()
        main.click(R.id.btn_connect)
        assertEquals("Free version", latestDialog().title())
        // The negative button continues with the free version.
        latestDialog()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        host.control(VpnProfileControlActivity.START_PROFILE)
        assertTrue(host.until { main.text(R.id.serverStateMain) == "Connected!" })

        val alarm = shadowOf(host.app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // The alarm is about 20 minutes ahead, allowing 5 s of slack.
        assertEquals(20 * 60 * 1000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 5000.0)
        // The alarm is fired by hand instead of waiting for its time.
        alarm.operation!!.send()
        assertTrue(host.until { main.text(R.id.serverStateMain) == "Tap to connect" })
        assertEquals(VpnStateService.State.DISABLED, host.vpn.state)
        val notification = shadowOf(host.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Tap to reconnect!", notification.extras.getString(Notification.EXTRA_TITLE))
        // The single notification opens the splash screen.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun freeDialogYesOpensSubscriptions() = Host().use { host ->
        host.openMain().click(R.id.btn_connect)
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(host.follow() is SubscriptionActivity)
        // Choosing to subscribe opens the plans, and no session alarm is scheduled.
        assertNull(shadowOf(host.app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
    }

    @Test
    fun refusedServerLeavesTheVpnDown() = Host().use { host ->
        BillingClient.addTestPurchase("premium_year")
        // A saved server that the connect step refuses. Its name is still shown on the main
        // screen.
        UserDataSource(host.app).setSavedServer(ServerResponse("gone.vpn.example", "DE", 0, "Gone"))
        val main = host.openMain()
        assertEquals("Gone", main.text(R.id.serverNameMain))
        main.click(R.id.btn_connect)
        host.until(2000) { false }
        // No control activity starts, the VPN stays DISABLED, and the button becomes clickable
        // again.
        assertNull(host.startedIntent())
        assertEquals(VpnStateService.State.DISABLED, host.vpn.state)
        assertTrue(host.until { main.text(R.id.serverStateMain) == "Tap to connect" })
        assertTrue(main.findViewById<View>(R.id.btn_connect).isClickable)
    }
}
