package org.strongswan.android.logic

import com.valtavo.wormhole.app.di.DaggerAppComponent
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

/**
 * The application object is the seed of the Dagger graph, which injects the activities.
 */
class StrongSwanApplication : DaggerApplication() {

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> =
        DaggerAppComponent.builder().create(this)
}
