package com.valtavo.wormhole

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valtavo.wormhole.app.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Waits for the activity that the app starts next and opens it. */
fun Host.follow(): Activity {
    assertTrue("no activity started", until { startedIntent() != null })
    return next()
}

/** The launcher, then the main screen once the splash has the server list. */
fun Host.openMain(): MainActivity {
    launch()
    return follow() as MainActivity
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.backgroundOf(id: Int) = shadowOf(findViewById<View>(id).background).createdFromResId

fun Activity.imageOf(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?

fun AlertDialog?.title() = this!!.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()
