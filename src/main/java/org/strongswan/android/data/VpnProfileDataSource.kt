package org.strongswan.android.data

const val KEY_USERNAME = "username"
const val KEY_PASSWORD = "password"
const val KEY_UUID = "_uuid"

/**
 * Private top-level constants, so only this file can use them.
 */
private const val const_id = "VpnProfileDataSource_id"
private const val const_isSubscribed = "VpnProfileDataSource_isSubscribed"
private const val const_serverGateway = "VpnProfileDataSource_serverGateway"
private const val const_serverName = "VpnProfileDataSource_serverName"

/**
 * Holds the one VPN profile the app uses: the server id issued by the backend, the gateway host,
 * its display name and whether the user is subscribed.
 */
class VpnProfileDataSource(context: android.content.Context) {

    private val prefs = context.getSharedPreferences("vpn_profile", android.content.Context.MODE_PRIVATE)

    fun setProfile(isSubscribed: Boolean, id: String, serverName: String, serverGateway: String) {
        prefs.edit()
            .putBoolean(const_isSubscribed, isSubscribed)
            .putString(const_id, id)
            .putString(const_serverName, serverName)
            .putString(const_serverGateway, serverGateway)
            .apply()
    }

    fun getId(): String = prefs.getString(const_id, "") ?: ""

    fun getServerName(): String = prefs.getString(const_serverName, "") ?: ""

    fun getServerGateway(): String = prefs.getString(const_serverGateway, "") ?: ""

    fun isSubscribed(): Boolean = prefs.getBoolean(const_isSubscribed, false)
}
