/*
 * Declares HTTP endpoints that fetch the server list and a free or paid ID for one named server,
 * each returned as a Deferred that callers await.
 */
package com.valtavo.wormhole.app.data

import com.valtavo.wormhole.app.data.model.ServerIdResponse
import com.valtavo.wormhole.app.data.model.ServerResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("/getServers")
    fun getServersAsync(): Deferred<List<ServerResponse>>

    @GET("/getFree")
    fun getFreeIdAsync(@Query("server") server: String): Deferred<ServerIdResponse>

    @GET("/getPaid")
    fun getPaidIdAsync(@Query("server") server: String): Deferred<ServerIdResponse>
}
