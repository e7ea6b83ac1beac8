package com.valtavo.wormhole

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import backend.BackendServer
import java.io.Closeable
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.strongswan.android.logic.VpnStateService

/**
 * Starts the app as a device would: the backend stand-in server, then the manifest's launcher
 * activity, then each activity that the app starts, with a screenshot of every screen in
 * target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() = Host().use { host ->
        var activity: Activity? = host.launch()
        var screen = 0
        while (activity != null) {
            host.until(2000) { false }
            host.screenshot(activity, "${++screen}-${activity.javaClass.simpleName}")
            activity = if (host.until { host.startedIntent() != null }) host.next() else null
        }
    }
}

/**
 * The Android host's part under Robolectric: it binds VpnStateService for the app, runs the main
 * looper and opens the activities that the app starts. The backend stand-in listens at the port
 * of the app's base_url, and the JVM's HTTP proxy points the postback host at it too.
 */
class Host(startBackend: Boolean = true) : Closeable {
    val app: Application = RuntimeEnvironment.getApplication()
    private val port = Uri.parse(app.getString(R.string.base_url)).port
    var backend: BackendServer? = null
    val vpn: VpnStateService = Robolectric.setupService(VpnStateService::class.java)

    init {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, VpnStateService::class.java), vpn.onBind(Intent()))
        if (startBackend) startBackend()
    }

    fun startBackend() {
        backend = BackendServer(port).apply { start() }
    }

    /** Runs the main looper in steps of 100 ms until the condition holds or the time is up. */
    fun until(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        repeat((timeoutMs / 100).toInt()) {
            if (condition()) return true
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return condition()
    }

    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    fun startedIntent(): Intent? = shadowOf(app).peekNextStartedActivity()

    /** Opens the next activity that the app started. */
    fun next(): Activity = open(shadowOf(app).nextStartedActivity)

    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $file")
    }

    override fun close() {
        backend?.stop()
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }
}
