/*
 * Lets Dagger generate injectors for MainActivity and SplashActivity, one for each
 * @ContributesAndroidInjector method, which AppComponent picks up by installing this module.
 */
package com.valtavo.wormhole.app.di

import com.valtavo.wormhole.app.ui.main.MainActivity
import com.valtavo.wormhole.app.ui.splash.SplashActivity
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {

    @ContributesAndroidInjector()
    abstract fun provideMainActivity(): MainActivity

    @ContributesAndroidInjector()
    abstract fun provideSplashActivity(): SplashActivity
}
