/*
 * Fetches servers and server IDs from ApiService on the IO dispatcher and returns them through
 * callbacks run on the Main dispatcher. Each call launches in a new coroutine scope, and any
 * Throwable is printed and reported as null. ID requests choose the endpoint from subscription
 * state and store a VPN profile before answering.
 */
package com.valtavo.wormhole.app.data

import android.content.Context
import android.util.Base64
import android.util.Log
import com.valtavo.wormhole.app.data.model.ServerIdResponse
import com.valtavo.wormhole.app.data.model.ServerResponse
import com.valtavo.wormhole.app.utils.CountryUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.strongswan.android.data.VpnProfileDataSource

class ServersRepo @Inject constructor(private val apiService: ApiService, private val userDataSource: UserDataSource) {

    /**
     * Holds the last list stored by requestServers; a failed request leaves the previous value in
     * place because the assignment never runs.
     */
    var servers: List<ServerResponse>? = null

    fun requestServers(onResponse: (List<ServerResponse>?) -> Unit){
        CoroutineScope(IO).launch {
            try {
                servers = CountryUtils.setNames( apiService.getServersAsync().await())
                withContext(Main) {
                    onResponse(servers)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Main) {
                    onResponse(null)
                }
            }
        }
    }

    fun requestServerId(context: Context, serverName: String, geoServerName: String, serverGateway: String, onResponse: (String?) -> Unit){
        CoroutineScope(IO).launch {
            try {
                Log.e("TAG", "request ID from server")
                val result: ServerIdResponse = if (userDataSource.isSubscribed()) apiService.getPaidIdAsync(serverName).await() else apiService.getFreeIdAsync(serverName).await()
                Log.e("TAG", "got id")
                val ds = VpnProfileDataSource(context)
                // The profile is saved before the callback, and an invalid Base64 uuid throws
                // here, so the caller receives null instead.
                ds.setProfile(
                    userDataSource.isSubscribed(),
                    String(Base64.decode(result.uuid, Base64.DEFAULT), Charsets.UTF_8),
                    geoServerName,
                    serverGateway
                )
                withContext(Main) {
                    // The callback gets the same decoded text that was stored in the profile.
                    onResponse(String(Base64.decode(result.uuid, Base64.DEFAULT), Charsets.UTF_8))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                withContext(Main) {
                    onResponse(null)
                }
            }
        }
    }
}
