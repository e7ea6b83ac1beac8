/*
 * Declares the singleton root Dagger graph that injects StrongSwanApplication, built from the
 * listed modules.
 */
package com.valtavo.wormhole.app.di

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton
import org.strongswan.android.logic.StrongSwanApplication

@Singleton
@Component(
    modules = [AndroidSupportInjectionModule::class,
        AppModule::class,
        ViewModelModule::class,
        NetworkModule::class,
        ActivityModule::class,
        ServiceModule::class,
        RepositoryModule::class]
)
interface AppComponent : AndroidInjector<StrongSwanApplication> {
    /**
     * The builder receives the StrongSwanApplication instance, which AppModule then exposes as
     * Application to providers such as provideUserDataSource.
     */
    @Component.Builder
    abstract class Builder : AndroidInjector.Builder<StrongSwanApplication>()
}
