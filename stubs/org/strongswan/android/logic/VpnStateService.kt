// Stand-in for the VPN engine's state service: simulates tunnel states, no real VPN, charon or gateway.
package org.strongswan.android.logic

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import org.strongswan.android.data.VpnProfileDataSource

/** All calls are expected on the main thread, so listeners are notified there too. */
class VpnStateService : Service() {

    enum class State { DISABLED, CONNECTING, CONNECTED, DISCONNECTING }

    interface VpnStateListener {
        fun stateChanged()
    }

    inner class LocalBinder : Binder() {
        val service: VpnStateService
            get() = this@VpnStateService
    }

    private val binder = LocalBinder()
    private val handler = Handler(Looper.getMainLooper())
    private val listeners = LinkedHashSet<VpnStateListener>()

    var state = State.DISABLED
        private set

    /** True when the last notification was a change of state. */
    var needToUpdate = false

    // The free-plan alarm (NotificationReceiver) ends the session through this broadcast.
    private val stopReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = disconnect()
    }

    override fun onCreate() {
        super.onCreate()
        registerReceiver(stopReceiver, IntentFilter("localBatteryReceiver"))
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(stopReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder = binder

    fun registerListener(listener: VpnStateListener) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: VpnStateListener) {
        listeners.remove(listener)
    }

    /** A profile without gateway or id fails at once: CONNECTING, then back to DISABLED. */
    fun connect(profile: VpnProfileDataSource) {
        handler.removeCallbacksAndMessages(null)
        setState(State.CONNECTING)
        if (profile.getServerGateway().isEmpty() || profile.getId().isEmpty()) {
            setState(State.DISABLED)
        } else {
            handler.postDelayed({ setState(State.CONNECTED) }, 1000)
        }
    }

    fun disconnect() {
        handler.removeCallbacksAndMessages(null)
        setState(State.DISCONNECTING)
        handler.postDelayed({ setState(State.DISABLED) }, 1000)
    }

    private fun setState(newState: State) {
        needToUpdate = newState != state
        state = newState
        for (listener in listeners.toList()) listener.stateChanged()
    }
}
