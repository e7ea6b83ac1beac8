/*
 * Models a response carrying a single uuid string.
 */
package com.valtavo.wormhole.app.data.model

data class ServerIdResponse(
    val uuid: String
)
