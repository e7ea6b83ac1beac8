/*
 * Runs the main VPN screen. It binds to VpnStateService, listens to its state while the activity
 * is started, and redraws the connect button, status text, worm image and GIF animations to match.
 * The `action` field decides what a tap on the connect button does: updateView sets it to
 * DISCONNECT on CONNECTED and back to START_PROFILE on DISABLED, and both connect and disconnect
 * pass it to VpnProfileControlActivity. Users without a subscription see a dialog before
 * connecting. The service is bound in onCreate and unbound in onDestroy, and the listener is
 * registered in onStart and removed in onStop.
 */
package com.valtavo.wormhole.app.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtavo.wormhole.R
import com.valtavo.wormhole.app.di.ViewModelFactory
import com.valtavo.wormhole.app.ui.subscription.SubscriptionActivity
import com.valtavo.wormhole.app.utils.Analytics
import com.valtavo.wormhole.app.utils.CountryUtils
import com.valtavo.wormhole.app.utils.NotificationReceiver
import com.valtavo.wormhole.app.utils.getRandomBackground

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.ui.VpnProfileControlActivity

import pl.droidsonroids.gif.GifDrawable

/**
 * Implements VpnStateListener so that the bound service can call stateChanged while the listener
 * is registered.
 */
class MainActivity : DaggerAppCompatActivity(), VpnStateService.VpnStateListener {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily from the injected factory, so it must first be read after super.onCreate,
     * which is where the Dagger base class injects the factory.
     */
    internal val viewModel: MainViewModel by viewModels { viewModelFactory }

    /**
     * Loaded once in onCreate from assets, and reset() before each showing so the animation
     * replays from its first frame.
     */
    private lateinit var gifConnect1: GifDrawable
    private lateinit var gifConnect2: GifDrawable
    private lateinit var gifDisconnect2: GifDrawable

    /**
     * Starts as START_PROFILE, so the first tap connects. Only updateView changes it, according to
     * the service state.
     */
    private var action = "org.strongswan.android.action.START_PROFILE"
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every use checks for
     * null.
     */
    private var mService: VpnStateService? = null
    /**
     * True between onStart and onStop. Binding is asynchronous, so the service may connect before
     * or after onStart. onStart and onServiceConnected each check the other's condition, so the
     * listener is registered whichever happens last.
     */
    private var mVisible: Boolean = false

    /**
     * Chooses between the two worm drawables. Each worm click flips it, and updateView resets it
     * to true.
     */
    private var isLeft = true

    private val mServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A bind to VpnStateService in the same process returns its LocalBinder, which gives
            // direct access to the service object.
            mService = (service as VpnStateService.LocalBinder).service
            if (mVisible) {
                mService?.registerListener(this@MainActivity)
                updateView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        Analytics.logFirebaseEvent("activity_main_created")
        // BIND_AUTO_CREATE starts the service if it is not running. The matching unbindService is
        // in onDestroy.
        bindService(Intent(this, VpnStateService::class.java), mServiceConnection, Context.BIND_AUTO_CREATE)
        // The header starts on the initial server. The DISABLED branch of updateView later
        // replaces it with the saved server.
        iconCountryMain.setImageResource(CountryUtils.getIconByGeo(viewModel.getInitServer().geo))
        serverNameMain.text = viewModel.getInitServer().serverName
        recyclerViewServers.layoutManager = LinearLayoutManager(this)
        val adapter = ServersAdapter(viewModel.getServers())
        // Runs only on a click, after onCreate has finished, so bottomSheetBehavior is assigned by
        // then even though it is set further down.
        adapter.onClick = {
            Analytics.logFirebaseEvent("activity_main_server_chosen")
            iconCountryMain.setImageResource(CountryUtils.getIconByGeo(it.geo))
            serverNameMain.text = it.serverName
            viewModel.setSavedServer(it)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        recyclerViewServers.adapter = adapter
        gifConnect1 = GifDrawable(assets, "connect1.gif")
        gifConnect2 = GifDrawable(assets, "connect2.gif")
        gifDisconnect2 = GifDrawable(assets, "disconnect2.gif")
        gif.background = gifConnect1
        // The GIF view stays hidden until connect or updateView plays one of the animations.
        gif.visibility = View.INVISIBLE
        val size = Point()
        val koef = 3.01
        windowManager.defaultDisplay.getSize(size)
        // The worm is sized from the screen width. For example, a 1080 px width gives 1080 / 3.01
        // = 358 px wide and 358 * 1.244 = 445 px high, both truncated by toInt.
        val width = (size.x / koef).toInt()

        worm.layoutParams.width = width
        worm.layoutParams.height = (width * 1.244).toInt()
        btn_connect.setOnClickListener {
            Analytics.logFirebaseEvent("activity_main_btn_connect_clicked")
            // Any action other than START_PROFILE means the last reported state was CONNECTED, so
            // the tap disconnects. The subscription check guards only connecting.
            if (action != "org.strongswan.android.action.START_PROFILE") {
                disconnect()
            } else if (viewModel.isSubscribed()) {
                connect()
            } else {
                // Declared before the builder so that the button lambdas can refer to it. It is
                // assigned by create() before any button can be pressed.
                var dialog: AlertDialog? = null
                val builder = AlertDialog.Builder(this)
                    .setTitle("Free version")
                    .setMessage("- Automatic disconnect after 20 minutes\n- The connection speed will be limited.\n- You will see ads.\n\nRemove restrictions?")
                    .setNegativeButton("Connect") { _, _ ->
                        Analytics.logFirebaseEvent("activity_main_dialog_connect_clicked")
                        dialog?.dismiss()
                        connect()
                        // 1200000 ms is 20 minutes, which matches the limit stated in the dialog
                        // text. It is scheduled right after connect() starts.
                        NotificationReceiver.run(this, 1200000L)
                    }
                    .setPositiveButton("YES") { _, _ ->
                        Analytics.logFirebaseEvent("activity_main_dialog_yes_clicked")
                        dialog?.dismiss()
                        Analytics.logFirebaseEvent("activity_subscription_created_from_alert")
                        startActivity(Intent(this, SubscriptionActivity::class.java))
                    }
                dialog = builder.create()
                dialog.show()
                Analytics.logFirebaseEvent("activity_main_dialog_show")
            }
        }

        worm.setOnClickListener {
            Analytics.logFirebaseEvent("activity_main_worm_clicked")
            // The drawable depends on action and isLeft. When not connected, clicks alternate
            // between worm_off and worm_off_2, starting with worm_off when isLeft is true. When
            // connected, they alternate between worm_on and worm_on_2.
            if (action == "org.strongswan.android.action.START_PROFILE") {
                if (isLeft) {
                    worm.background = getDrawable(R.drawable.worm_off)
                } else {
                    worm.background = getDrawable(R.drawable.worm_off_2)
                }
            } else {
                if (isLeft) {
                    worm.background = getDrawable(R.drawable.worm_on)
                } else {
                    worm.background = getDrawable(R.drawable.worm_on_2)
                }
            }
            isLeft = !isLeft
        }

        premium.setOnClickListener {
            Analytics.logFirebaseEvent("activity_main_premium_clicked")
            startActivity(Intent(this, SubscriptionActivity::class.java))
        }

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            // Only the collapsed and expanded states change the arrow. Dragging and settling leave
            // it as it was.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> arrow.background = getDrawable(R.drawable.ic_arrow_up)
                    BottomSheetBehavior.STATE_EXPANDED -> arrow.background = getDrawable(R.drawable.ic_arrow_down)
                }
            }
        })

        header.setOnClickListener {
            // Any state other than expanded, including dragging or settling, expands the sheet.
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }



    }

    fun disconnect() {
        // Sends the current action, which is DISCONNECT whenever the connect button reaches this
        // method.
        startActivity(Intent(this, VpnProfileControlActivity::class.java).setAction(action))
    }

    fun connect() {
        Log.e("TAG", "connect")
        // The profile activity starts only if the callback delivers a non-null value; a null one
        // redraws the view from the service's state. The "Connecting..." UI below is shown
        // straight away either way.
        viewModel.requestId(this) {
            if (it != null) {
                startActivity(Intent(this, VpnProfileControlActivity::class.java).setAction(action))
            } else updateView()
        }

        // This block is guarded by action, so it runs only when the screen shows the disconnected
        // state. It disables the button until updateView re-enables it on CONNECTED or DISABLED.
        // The GIF hides after 1500 ms, but the worm stays invisible until one of those branches
        // shows it again.
        if (action == "org.strongswan.android.action.START_PROFILE") {
            serverStateMain.text = "Connecting..."
            btn_connect_logo.background = getDrawable(R.drawable.ic_button_disable)
            loadingAnimation.visibility = View.VISIBLE
            btn_connect.isClickable = false
            gifConnect1.reset()
            gif.background = gifConnect1
            gif.visibility = View.VISIBLE
            worm.visibility = View.INVISIBLE
            Handler().postDelayed({
                gif.visibility = View.INVISIBLE
            }, 1500)
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from SubscriptionActivity after subscribing hides
        // the button. Nothing here makes it visible again.
        if (viewModel.isSubscribed()) {
            premium.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        mVisible = true
        if (mService != null) {
            mService?.registerListener(this)
            updateView()
        }
    }

    override fun onStop() {
        super.onStop()
        // Removing the listener stops state callbacks while the activity is not visible. onStart
        // adds it back and redraws from the current state.
        mVisible = false
        if (mService != null) {
            mService?.unregisterListener(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindService(mServiceConnection)
    }

    /**
     * Redraws only when the service's needToUpdate flag is set. It does nothing while no service
     * is bound.
     */
    override fun stateChanged() {
        if (mService != null) {
            if (mService!!.needToUpdate) {
                updateView()
            }
        }
    }

    /**
     * Reads the service's state and does nothing if the service or its state is null. CONNECTING
     * and DISCONNECTING only disable the button and show the loader. CONNECTED and DISABLED switch
     * action, pick a random background, and play a GIF for 1500 ms before showing worm_on_2 or
     * worm_off_2. Any other state leaves the screen unchanged.
     */
    private fun updateView() {
        val state = mService?.state
        if (state != null) {
            Log.d("TAG", "updateView: state : " + state.name)
            isLeft = true
            when (state) {
                VpnStateService.State.CONNECTING -> {
                    btn_connect_logo.background = getDrawable(R.drawable.ic_button_disable)
                    loadingAnimation.visibility = View.VISIBLE
                    btn_connect.isClickable = false
                }
                VpnStateService.State.CONNECTED -> {
                    Analytics.logFirebaseEvent("activity_main_state_CONNECTED")
                    action = "org.strongswan.android.action.DISCONNECT"
                    serverStateMain.text = "Connected!"
                    loadingAnimation.visibility = View.GONE
                    btn_connect_logo.background = getDrawable(R.drawable.ic_button_off)
                    btn_connect.isClickable = true
                    parentLayout.background = getDrawable(getRandomBackground())
                    gifConnect2.reset()
                    gif.background = gifConnect2
                    gif.visibility = View.VISIBLE
                    worm.visibility = View.INVISIBLE
                    Handler().postDelayed({
                        gif.visibility = View.INVISIBLE
                        worm.background = getDrawable(R.drawable.worm_on_2)
                        worm.visibility = View.VISIBLE
                    }, 1500)
                }
                VpnStateService.State.DISABLED -> {
                    Analytics.logFirebaseEvent("activity_main_state_DISABLED")
                    action = "org.strongswan.android.action.START_PROFILE"
                    // Called with the state before the header reads getSavedServer, so the header
                    // shows whatever server is saved after this call.
                    viewModel.checkSavedServer(state)
                    iconCountryMain.setImageResource(CountryUtils.getIconByGeo(viewModel.getSavedServer().geo))
                    serverNameMain.text = viewModel.getSavedServer().serverName
                    serverStateMain.text = "Tap to connect"
                    loadingAnimation.visibility = View.GONE
                    btn_connect.isClickable = true
                    btn_connect_logo.background = getDrawable(R.drawable.ic_button_on)
                    worm.background = getDrawable(R.drawable.worm_off)
                    parentLayout.background = getDrawable(getRandomBackground())
                    gifDisconnect2.reset()
                    gif.background = gifDisconnect2
                    gif.visibility = View.VISIBLE
                    worm.visibility = View.INVISIBLE
                    Handler().postDelayed({
                        gif.visibility = View.INVISIBLE
                        worm.background = getDrawable(R.drawable.worm_off_2)
                        worm.visibility = View.VISIBLE
                    }, 1500)
                }
                VpnStateService.State.DISCONNECTING -> {
                    btn_connect_logo.background = getDrawable(R.drawable.ic_button_disable)
                    loadingAnimation.visibility = View.VISIBLE
                    btn_connect.isClickable = false
                }
                else -> {
                }
            }
        }
    }
}
