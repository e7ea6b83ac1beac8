// Stand-in for the Play Billing library: results, params, sku details and purchases.
package com.android.billingclient.api

class BillingResult internal constructor(val responseCode: Int)

class SkuDetails internal constructor(val sku: String)

/**
 * purchaseState is always PURCHASED in this stub, unlike Play Billing, where a purchase can also
 * be PENDING.
 */
class Purchase internal constructor(sku: String) {
    val skus: List<String> = listOf(sku)
    val purchaseState: Int get() = PurchaseState.PURCHASED

    object PurchaseState {
        const val PURCHASED = 1
    }
}

class SkuDetailsParams private constructor(internal val skus: List<String>) {
    class Builder internal constructor() {
        private var skus: List<String> = emptyList()

        fun setSkusList(skus: List<String>): Builder {
            this.skus = skus
            return this
        }

        /** Only subscriptions are sold, so the type is not kept. */
        fun setType(type: String): Builder = this

        fun build() = SkuDetailsParams(skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(internal val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null

        fun setSkuDetails(skuDetails: SkuDetails): Builder {
            this.skuDetails = skuDetails
            return this
        }

        fun build() = BillingFlowParams(requireNotNull(skuDetails) { "SkuDetails must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
