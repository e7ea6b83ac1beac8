/*
 * Wraps one BillingClient, built for the given activity, to read and buy subscriptions.
 * checkSubscription and startSubscriptionFlow each open a connection through connect and then
 * query the client. A purchase request is recorded in current, and its result comes back through
 * the client's purchases listener in onPurchasesUpdated. end settles a request exactly once: it
 * clears current and posts onConsumed or onCancelled. A bought product also sets the subscribed
 * flag in UserDataSource.
 */
package com.valtavo.wormhole.app.utils

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.valtavo.wormhole.app.data.UserDataSource

/**
 * Checks and sells the premium subscriptions through Play Billing. The caller's callbacks always
 * run on the main thread.
 */
class SubscriptionManager(private val activity: Activity) {

    /**
     * One purchase request. end compares requests by identity, so two requests for the same
     * product are still distinct.
     */
    private class Flow(val productId: String, val onConsumed: () -> Unit, val onCancelled: () -> Unit)

    // Only the latest flow gets an answer; a newer call replaces an unfinished one.
    private var current: Flow? = null

    /**
     * The outcome of launchBillingFlow arrives through this purchases listener, not through the
     * launch call's return value.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
        .enablePendingPurchases()
        .build()

    /** Stores whether a purchased subscription exists; a failed query leaves the stored value. */
    fun checkSubscription() {
        // A failed connection runs the empty handler, so the stored flag keeps its old value, as
        // it does after a failed query.
        connect({}) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { result, purchases ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Any purchased subscription counts, whatever its product. An empty list, or
                    // one holding only pending purchases, stores false, which clears an ended
                    // subscription.
                    UserDataSource(activity).setSubscribed(
                        purchases.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    )
                }
            }
        }
    }

    /**
     * Example: a premium_month call made while a premium_trial request is unfinished replaces
     * current with the month request. Later end calls for the trial then stop at the identity
     * check, so the trial's callbacks never run.
     */
    fun startSubscriptionFlow(productId: String, onConsumed: () -> Unit, onCancelled: () -> Unit) {
        val flow = Flow(productId, onConsumed, onCancelled)
        current = flow
        // If the connection fails, this request is cancelled.
        connect({ end(flow, false) }) {
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(listOf(productId))
                .setType(BillingClient.SkuType.SUBS)
                .build()
            billingClient.querySkuDetailsAsync(params) { result, skuDetailsList ->
                val details = skuDetailsList?.firstOrNull { it.sku == productId }
                // A non-OK response, or a list without the exact product id, cancels the request
                // before any purchase screen opens.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || details == null) {
                    end(flow, false)
                } else {
                    val flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build()
                    val launch = billingClient.launchBillingFlow(activity, flowParams)
                    // When the launch succeeds, nothing happens here; the request stays in current
                    // until onPurchasesUpdated handles it.
                    if (launch.responseCode != BillingClient.BillingResponseCode.OK) end(flow, false)
                }
            }
        }
    }

    /**
     * Every request calls startConnection again. The disconnect callback is empty, so a dropped
     * connection is only replaced when the next request starts.
     */
    private fun connect(onFailed: () -> Unit, onReady: () -> Unit) {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) onReady() else onFailed()
            }

            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // A purchase update with no request in flight is ignored.
        val flow = current ?: return
        // Example: an OK result whose only purchase is a pending premium_trial gives false, and so
        // does a purchased subscription for a different product; both end in onCancelled.
        val bought = result.responseCode == BillingClient.BillingResponseCode.OK &&
            purchases.orEmpty().any {
                it.purchaseState == Purchase.PurchaseState.PURCHASED && flow.productId in it.skus
            }
        if (bought) {
            UserDataSource(activity).setSubscribed(true)
            // The trial analytics event is sent only for the product id premium_trial.
            if (flow.productId == "premium_trial") Analytics.sendTrialAdGo(activity)
        }
        end(flow, bought)
    }

    private fun end(flow: Flow, bought: Boolean) {
        // The identity check makes end run at most once per request, and it ignores requests that
        // a newer one has replaced.
        if (current !== flow) return
        current = null
        // current is cleared before the callback is posted, so a callback can start a new request
        // without being blocked by this one.
        activity.runOnUiThread { if (bought) flow.onConsumed() else flow.onCancelled() }
    }
}
