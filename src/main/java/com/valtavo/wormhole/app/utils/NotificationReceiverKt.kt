@file:JvmName("NotificationReceiverKt")

package com.valtavo.wormhole.app.utils

/**
 * Channel id shared by channel creation and the builder. Changing it makes a new channel on
 * devices that already have the old one.
 */
const val CHANNEL_ID = "VPN_CHANNEL_ID"
