/*
 * Stores user flags, a click ID and the last chosen server in a private SharedPreferences file
 * named after the app package. Each setter commits with apply(), so the in-memory value updates at
 * once while the disk write happens in the background. Unwritten keys read as false or an empty
 * string.
 */
package com.valtavo.wormhole.app.data

import android.content.Context
import android.content.SharedPreferences
import com.valtavo.wormhole.app.data.model.ServerResponse

class UserDataSource(context: Context) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun isSubscribed(): Boolean {
        return sharedPreferences.getBoolean("IS_SUBSCRIBED", false)
    }

    fun setSubscribed(value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean("IS_SUBSCRIBED", value)
            apply()
        }
    }

    fun isTrialSent(): Boolean {
        return sharedPreferences.getBoolean("IS_TRIAL_SENT", false)
    }

    fun setTrialSent(value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean("IS_TRIAL_SENT", value)
            apply()
        }
    }

    fun getClickId(): String {
        // The elvis fallback keeps the return non-null even if a null string was stored.
        return sharedPreferences.getString("CLICK_ID", "") ?: ""
    }

    fun setClickId(value: String) {
        with(sharedPreferences.edit()) {
            putString("CLICK_ID", value)
            apply()
        }
    }

    fun isClickIdSent(): Boolean {
        return sharedPreferences.getBoolean("IS_CLICK_ID_SENT", false)
    }

    fun setClickIdSent(value: Boolean) {
        with(sharedPreferences.edit()) {
            putBoolean("IS_CLICK_ID_SENT", value)
            apply()
        }
    }

    /**
     * With nothing saved, every string comes back empty, and the third argument is always 0
     * because setSavedServer never stores it.
     */
    fun getSavedServer(): ServerResponse {
        // Keys are built by concatenation, so "SAVED_SERVER" + "server" gives SAVED_SERVERserver.
        val server = sharedPreferences.getString("SAVED_SERVER" + "server", "") ?: ""
        val geo = sharedPreferences.getString("SAVED_SERVER" + "geo", "") ?: ""
        val serverName = sharedPreferences.getString("SAVED_SERVER" + "name", "") ?: ""
        return ServerResponse(server, geo, 0, serverName)
    }

    fun setSavedServer(value: ServerResponse) {
        with(sharedPreferences.edit()) {
            putString("SAVED_SERVER" + "server", value.server)
            putString("SAVED_SERVER" + "geo", value.geo)
            putString("SAVED_SERVER" + "name", value.serverName)
            apply()
        }
    }
}
