// Stand-in for the Play Install Referrer library: answers with the JVM system property "install.referrer".
package com.android.installreferrer.api

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * startConnection posts OK on the main looper when the system property "install.referrer" is set
 * (installReferrer then holds its value), else FEATURE_NOT_SUPPORTED.
 */
class InstallReferrerClient private constructor() {
    private var details: ReferrerDetails? = null

    val installReferrer: ReferrerDetails
        get() = details ?: throw IllegalStateException("Service not connected")

    fun startConnection(listener: InstallReferrerStateListener) {
        val referrer = System.getProperty("install.referrer")
        details = referrer?.let { ReferrerDetails(it) }
        val code = if (referrer != null) InstallReferrerResponse.OK else InstallReferrerResponse.FEATURE_NOT_SUPPORTED
        Handler(Looper.getMainLooper()).post { listener.onInstallReferrerSetupFinished(code) }
    }

    fun endConnection() {
        details = null
    }

    object InstallReferrerResponse {
        const val OK = 0
        const val SERVICE_UNAVAILABLE = 1
        const val FEATURE_NOT_SUPPORTED = 2
    }

    class Builder internal constructor() {
        fun build() = InstallReferrerClient()
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context) = Builder()
    }
}
