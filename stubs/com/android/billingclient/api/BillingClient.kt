// Stand-in for the Play Billing library client: answers unpaid unless a test adds a purchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds no key and reaches no store. Every answer is posted on the main looper. Without a test
 * purchase there are no purchases and a launched flow ends USER_CANCELED.
 */
class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {
    private val main = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    /** The store's catalogue stand-in: any requested sku has details. */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val list = params.skus.map { SkuDetails(it) }
        main.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), list) }
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val sku = params.skuDetails.sku
        val paid = sku in testPurchases
        main.post {
            if (paid) {
                purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), listOf(Purchase(sku)))
            } else {
                purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
        val list = if (skuType == SkuType.SUBS) testPurchases.map { Purchase(it) } else emptyList()
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), list) }
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val SUBS = "subs"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient =
            BillingClient(requireNotNull(listener) { "Please provide a valid listener for purchases updates." })
    }

    companion object {
        private val testPurchases = CopyOnWriteArraySet<String>()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        /** Test hook, never called by the app: the product counts as bought from now on. */
        @JvmStatic
        fun addTestPurchase(productId: String) {
            testPurchases.add(productId)
        }

        /** Test hook: forgets every test purchase. */
        @JvmStatic
        fun clearTestPurchases() {
            testPurchases.clear()
        }
    }
}
