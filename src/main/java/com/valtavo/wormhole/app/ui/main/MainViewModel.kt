/*
 * Connects the main screen to server data by reading the server list from ServersRepo and keeping
 * the chosen server in UserDataSource. When no server string is saved yet, the server with the
 * lowest clients_count is used. getInitServer returns that server without saving it, while
 * checkSavedServer stores it, but only when the VPN state is neither CONNECTED nor CONNECTING.
 * requestId passes the saved server on to the repo's id request.
 */
package com.valtavo.wormhole.app.ui.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import com.valtavo.wormhole.app.data.ServersRepo
import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.data.model.ServerResponse
import javax.inject.Inject
import org.strongswan.android.logic.VpnStateService

class MainViewModel @Inject constructor(private val userDataSource: UserDataSource, private val serversRepo: ServersRepo) :
    ViewModel() {


    fun isSubscribed() = userDataSource.isSubscribed()

    /**
     * Returns an empty list while the repo holds no servers.
     */
    fun getServers(): List<ServerResponse> = serversRepo.servers ?: ArrayList()

    fun requestId(context: Context, onResponse: ((String?) -> Unit)) {
        val server = userDataSource.getSavedServer().server
        val serverName = userDataSource.getSavedServer().serverName
        // The saved server string is passed twice, and a null serverName becomes an empty string.
        serversRepo.requestServerId(context,
            server,
            serverName ?: "",
            userDataSource.getSavedServer().server,
            onResponse)
    }

    fun getSavedServer() = userDataSource.getSavedServer()

    fun setSavedServer(serverResponse: ServerResponse) = userDataSource.setSavedServer(serverResponse)

    // Picks the least loaded server when none has been saved yet
    fun getInitServer() = if (userDataSource.getSavedServer().server.isEmpty()) {
        serversRepo.servers?.sortedBy { it.clients_count }?.firstOrNull() ?: ServerResponse("", "", 0, "")
    } else {
        userDataSource.getSavedServer()
    }

    fun checkSavedServer(state: VpnStateService.State?) {
        // Any non-empty saved server string stays as it is, so this method only fills in a missing
        // choice.
        if (userDataSource.getSavedServer().server.length > 0) {
            return
        }
        // A null state also passes this check, so the least loaded server is stored when the state
        // is unknown.
        if (state != VpnStateService.State.CONNECTED && state != VpnStateService.State.CONNECTING)
        {
            val leastLoadedServer = serversRepo.servers?.sortedBy { it.clients_count }?.firstOrNull()
            if (leastLoadedServer != null) {
                userDataSource.setSavedServer(leastLoadedServer)
            }
            Log.e("TAG", "checkSavedServer $leastLoadedServer")
        }
    }

}
