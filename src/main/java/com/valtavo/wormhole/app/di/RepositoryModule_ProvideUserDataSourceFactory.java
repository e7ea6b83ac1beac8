/*
 * Supplies UserDataSource from the module's provideUserDataSource, passing the Application
 * obtained from the stored provider on each get. In DaggerAppComponent that provider wraps the
 * StrongSwanApplication instance, and this factory is cached so the source is built once.
 */
package com.valtavo.wormhole.app.di;

import android.app.Application;

import com.valtavo.wormhole.app.data.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserDataSourceFactory implements Factory<UserDataSource> {
    private final Provider<Application> applicationProvider;
    private final RepositoryModule module;

    public RepositoryModule_ProvideUserDataSourceFactory(RepositoryModule repositoryModule, Provider<Application> applicationProvider) {
        this.module = repositoryModule;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public UserDataSource get() {
        return provideUserDataSource(this.module, this.applicationProvider.get());
    }

    public static RepositoryModule_ProvideUserDataSourceFactory create(RepositoryModule repositoryModule, Provider<Application> applicationProvider) {
        return new RepositoryModule_ProvideUserDataSourceFactory(repositoryModule, applicationProvider);
    }

    /**
     * Static, so a module and application can be used to build a data source without a factory
     * instance. A null result throws a NullPointerException.
     */
    public static UserDataSource provideUserDataSource(RepositoryModule repositoryModule, Application application) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideUserDataSource(application));
    }
}
