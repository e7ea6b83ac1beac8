/*
 * Subscription screen offering three plans and a close button, logging an analytics event on
 * creation and on every tap. Each plan button shows the loading spinner and starts the purchase
 * flow for its plan name through one shared SubscriptionManager. Success finishes the screen,
 * while cancellation hides the spinner so the user can choose again. Closing finishes the screen
 * without a purchase.
 */
package com.valtavo.wormhole.app.ui.subscription

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.utils.Analytics
import com.valtavo.wormhole.app.utils.SubscriptionManager

class SubscriptionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription)
        Analytics.logFirebaseEvent("activity_subscription_created")

        // Created once and shared by all three plan buttons.
        val subscriptionManager = SubscriptionManager(this)

        findViewById<Button>(R.id.button1).setOnClickListener {
            Analytics.logFirebaseEvent("activity_subscription_trial_clicked")
            // Shown before the flow starts; only onCancelled hides it again, so after success the
            // screen closes with it still visible.
            findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                View.VISIBLE
            // The three handlers differ only in the event name and the plan string passed here:
            // premium_trial, premium_month or premium_year.
            subscriptionManager.startSubscriptionFlow("premium_trial",
                onConsumed = {
                    finish()
                },
                onCancelled = {
                    findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                        View.GONE
                })
        }

        findViewById<Button>(R.id.button2).setOnClickListener {
            Analytics.logFirebaseEvent("activity_subscription_month_clicked")
            findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                View.VISIBLE
            subscriptionManager.startSubscriptionFlow("premium_month",
                onConsumed = {
                    finish()
                },
                onCancelled = {
                    findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                        View.GONE
                })
        }

        findViewById<Button>(R.id.button3).setOnClickListener {
            Analytics.logFirebaseEvent("activity_subscription_year_clicked")
            findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                View.VISIBLE
            subscriptionManager.startSubscriptionFlow("premium_year",
                onConsumed = {
                    finish()
                },
                onCancelled = {
                    findViewById<ProgressBar>(R.id.loadingAnimation).visibility =
                        View.GONE
                })
        }

        // Logs and closes without touching the subscription manager.
        findViewById<ImageButton>(R.id.close).setOnClickListener {
            Analytics.logFirebaseEvent("activity_subscription_close_clicked")
            finish()
        }
    }
}
