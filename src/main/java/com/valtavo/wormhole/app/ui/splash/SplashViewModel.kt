/*
 * Thin view model that forwards the splash screen's requests to the servers repository and the
 * user data source.
 */
package com.valtavo.wormhole.app.ui.splash

import androidx.lifecycle.ViewModel
import com.valtavo.wormhole.app.data.ServersRepo
import com.valtavo.wormhole.app.data.UserDataSource
import com.valtavo.wormhole.app.data.model.ServerResponse
import javax.inject.Inject

class SplashViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    private val serversRepo: ServersRepo
) : ViewModel() {

    fun isSubscribed() = userDataSource.isSubscribed()

    /**
     * Passes the callback straight to the repository without changing its result.
     */
    fun getServers(onResponse: (response: List<ServerResponse>?) -> Unit) {
        serversRepo.requestServers(onResponse)
    }

}
