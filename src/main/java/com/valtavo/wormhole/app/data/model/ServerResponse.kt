/*
 * Describes one server: its server string, geo, a clients_count load figure and an optional
 * serverName.
 */
package com.valtavo.wormhole.app.data.model

data class ServerResponse(
    val server: String,
    val geo: String,
    val clients_count: Int,
    val serverName: String?
)
