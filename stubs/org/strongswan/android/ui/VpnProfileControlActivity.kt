// Stand-in for the VPN profile control activity: forwards start/disconnect actions to the stand-in VpnStateService.
package org.strongswan.android.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.VpnStateService

class VpnProfileControlActivity : Activity() {

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as? VpnStateService.LocalBinder)?.service
            when (intent.action) {
                // Connects without a VpnService permission prompt and without reading a profile id
                // from the intent, both of which strongSwan's activity does.
                START_PROFILE -> service?.connect(VpnProfileDataSource(this@VpnProfileControlActivity))
                DISCONNECT -> service?.disconnect()
            }
            unbindService(this)
            finish()
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindService(Intent(this, VpnStateService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    companion object {
        const val START_PROFILE = "org.strongswan.android.action.START_PROFILE"
        const val DISCONNECT = "org.strongswan.android.action.DISCONNECT"
    }
}
