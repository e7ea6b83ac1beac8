/*
 * Binds the StrongSwanApplication instance to Application, so providers can ask for Application
 * and receive the app object.
 */
package com.valtavo.wormhole.app.di

import android.app.Application
import dagger.Binds
import dagger.Module
import org.strongswan.android.logic.StrongSwanApplication

@Module
abstract class AppModule {

    @Binds
    abstract fun provideContext(application: StrongSwanApplication): Application

}
