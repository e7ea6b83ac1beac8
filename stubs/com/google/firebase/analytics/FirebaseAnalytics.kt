// Stand-in for Firebase Analytics: sends nothing, logs each event under tag "FirebaseAnalytics".
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics internal constructor() {

    object Param {
        const val ITEM_NAME = "item_name"
    }

    /** Logs "name" or "name key=value,..." so tests can read events through ShadowLog. */
    fun logEvent(name: String, params: Bundle?) {
        @Suppress("DEPRECATION")
        val text = if (params == null || params.isEmpty()) name
        else name + " " + params.keySet().sorted().joinToString(",") { "$it=${params.get(it)}" }
        Log.i("FirebaseAnalytics", text)
    }
}
