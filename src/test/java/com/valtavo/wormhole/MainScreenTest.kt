package com.valtavo.wormhole

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.data.model.ServerResponse
import com.valtavo.wormhole.app.ui.main.MainActivity
import com.valtavo.wormhole.app.ui.splash.SplashActivity
import com.valtavo.wormhole.app.utils.CountryUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the !!
     * fails if the requested position is off screen.
     */
    private fun row(main: MainActivity, position: Int) =
        main.findViewById<RecyclerView>(R.id.recyclerViewServers).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun splashOpensMainWithLeastLoadedServerAndNamedList() = Host().use { host ->
        val splash = host.launch()
        val main = host.follow() as MainActivity
        assertTrue(splash.isFinishing)
        assertEquals("France", main.text(R.id.serverNameMain))
        assertEquals(R.drawable.ic_flag_fr, main.imageOf(R.id.iconCountryMain))
        // The rows keep the backend's order, and the two German servers get numbers.
        assertEquals(listOf("Germany 1", "Germany 2", "United Kingdom", "France", "Poland"),
            (0..4).map { row(main, it).findViewById<TextView>(R.id.serverName).text.toString() })
        // The first DISABLED state saved the least-loaded server.
        assertEquals("fr1.vpn.example", UserDataSource(host.app).getSavedServer().server)
    }

    @Test
    fun offlineSplashRetries() = Host(startBackend = false).use { host ->
        host.launch()
        // With no backend, the splash's request fails and an error dialog appears. until runs the
        // looper for up to 5 s while waiting.
        assertTrue(host.until { latestDialog() != null })
        assertEquals("No internet connection", latestDialog().title())
        // The backend must be running before the retry button is pressed, so that the retried
        // request reaches it.
        host.startBackend()
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(host.follow() is MainActivity)
    }

    @Test
    fun splashRecreatedWithinItsDelayOpensMainOnce() = Host().use { host ->
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        // Waits up to about 5 s while the main looper has nothing queued, then runs what arrived.
        // This way recreate happens during the splash's delay, not before it starts.
        repeat(500) { if (looper.isIdle) Thread.sleep(10) }
        looper.idle()
        splash.recreate()
        host.until(3000) { false }
        // Drains every intent that was started. The test expects exactly one start of
        // MainActivity, even though two splash instances ran.
        val started = generateSequence { shadowOf(host.app).nextStartedActivity }.toList()
        assertEquals(listOf(MainActivity::class.java.name), started.map { it.component!!.className })
    }

    @Test
    fun headerTogglesTheSheetAndARowChoosesTheServer() = Host().use { host ->
        val main = host.openMain()
        val sheet = BottomSheetBehavior.from(main.findViewById<View>(R.id.bottomSheet))
        main.click(R.id.header)
        // The sheet settles through looper steps, so the state is polled instead of read right
        // after the click.
        assertTrue(host.until { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        assertEquals(R.drawable.ic_arrow_down, main.backgroundOf(R.id.arrow))
        main.click(R.id.header)
        assertTrue(host.until { sheet.state == BottomSheetBehavior.STATE_COLLAPSED })
        assertEquals(R.drawable.ic_arrow_up, main.backgroundOf(R.id.arrow))

        main.click(R.id.header)
        assertTrue(host.until { sheet.state == BottomSheetBehavior.STATE_EXPANDED })
        // Row 1 is Germany 2 in the list order checked above.
        row(main, 1).performClick()
        assertTrue(host.until { sheet.state == BottomSheetBehavior.STATE_COLLAPSED })
        assertEquals("Germany 2", main.text(R.id.serverNameMain))
        assertEquals(R.drawable.ic_flag_de, main.imageOf(R.id.iconCountryMain))
        // Choosing a row also saves that server.
        assertEquals("de2.vpn.example", UserDataSource(host.app).getSavedServer().server)
    }

    @Test
    fun wormTapAlternatesItsDrawables() = Host().use { host ->
        val main = host.openMain()
        host.until(2000) { false }
        main.click(R.id.worm)
        // Taps alternate between worm_off and worm_off_2, beginning with worm_off.
        assertEquals(R.drawable.worm_off, main.backgroundOf(R.id.worm))
        main.click(R.id.worm)
        assertEquals(R.drawable.worm_off_2, main.backgroundOf(R.id.worm))
        main.click(R.id.worm)
        assertEquals(R.drawable.worm_off, main.backgroundOf(R.id.worm))
    }

    @Test
    fun savedServerWinsAndNoneIsChosenWhileConnecting() = Host().use { host ->
        val main = host.openMain()
        val prefs = UserDataSource(host.app)
        val saved = ServerResponse("pl1.vpn.example", "PL", 0, "Poland")
        prefs.setSavedServer(saved)
        assertEquals(saved, main.viewModel.getInitServer())
        // An empty server field counts as no saved server: getInitServer falls back to the
        // least-loaded server.
        prefs.setSavedServer(ServerResponse("", "", 0, ""))
        main.viewModel.checkSavedServer(VpnStateService.State.CONNECTING)
        // While the VPN is CONNECTING, checkSavedServer stores nothing.
        assertEquals("", prefs.getSavedServer().server)
        assertEquals("fr1.vpn.example", main.viewModel.getInitServer().server)
    }

    @Test
    fun namesNumberServersOfOneCountryAndReadUkAsUnitedKingdom() {
        // UK is rewritten to GB and counted with GB as one country, so they are numbered 1 and 2.
        // France occurs once and gets no number.
        val named = CountryUtils.setNames(listOf("DE", "UK", "DE", "GB", "FR", "XX").map { ServerResponse(it, it, 0, null) })
        assertEquals(listOf("Germany 1", "United Kingdom 1", "Germany 2", "United Kingdom 2", "France", "United Kingdom"),
            named.map { it.serverName })
        assertEquals("GB", named[1].geo)
    }
}
