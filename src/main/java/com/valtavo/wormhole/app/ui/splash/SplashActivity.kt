/*
 * Shows the splash layout, starts install-referrer and subscription setup, then requests the
 * server list through the view model. A null result opens a non-cancellable dialog whose retry
 * button repeats the request. Any other result waits 1000 ms, then opens MainActivity and finishes
 * this screen. The isActivityDestroyed flag lets the server callback and the delayed launch skip
 * their work once onDestroy has run.
 */
package com.valtavo.wormhole.app.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.di.ViewModelFactory
import com.valtavo.wormhole.app.ui.main.MainActivity
import com.valtavo.wormhole.app.utils.CampaignReceiver
import com.valtavo.wormhole.app.utils.SubscriptionManager
import dagger.android.support.DaggerAppCompatActivity
import javax.inject.Inject

class SplashActivity: DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: SplashViewModel by viewModels { viewModelFactory }

    /**
     * Set in onDestroy and cleared in onResume; read by both asynchronous callbacks below.
     */
    private var isActivityDestroyed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        CampaignReceiver().setupInstallReferrer(this)
        SubscriptionManager(this).checkSubscription()
        getServers()
    }

    override fun onDestroy() {
        super.onDestroy()
        isActivityDestroyed = true
    }

    private fun getServers() {
        viewModel.getServers {
            if (isActivityDestroyed) return@getServers
            // Null counts as a failed request; an empty but non-null list still moves on to the
            // next screen.
            if (it == null) {
                Log.e("TAG", "error")
                AlertDialog.Builder(this)
                    .setTitle("No internet connection")
                    .setMessage("Check your connection and try again")
                    .setPositiveButton("retry") { _, _ ->
                        getServers()
                    }
                    .setCancelable(false)
                    .create().show()
            } else {
                nextScreenIn(1000)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isActivityDestroyed = false
    }

    private fun nextScreenIn(milliseconds: Long) {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // Checked again because the activity may be destroyed during the one-second delay.
                if (isActivityDestroyed) return@postDelayed
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            },
            milliseconds
        )
    }
}
