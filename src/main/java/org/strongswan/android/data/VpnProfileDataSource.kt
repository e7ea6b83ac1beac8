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
