/*
 * Dagger factory for SplashViewModel. create stores the two providers; each get() resolves both on
 * that call and passes them to newInstance, which runs the constructor directly.
 */
package com.valtavo.wormhole.app.ui.splash;

import com.valtavo.wormhole.app.data.ServersRepo;
import com.valtavo.wormhole.app.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SplashViewModel on every get(), from the shared UserDataSource and ServersRepo.
 */
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
    private final Provider<ServersRepo> serversRepoProvider;
    private final Provider<UserDataSource> userDataSourceProvider;

    /**
     * The user data source comes first and the repo second, the reverse of the field order.
     * Callers and newInstance must keep this order.
     */
    public SplashViewModel_Factory(Provider<UserDataSource> userDataSourceProvider, Provider<ServersRepo> serversRepoProvider) {
        this.userDataSourceProvider = userDataSourceProvider;
        this.serversRepoProvider = serversRepoProvider;
    }

    @Override
    public SplashViewModel get() {
        // Whether two calls receive the same dependency objects depends on the scope the component
        // gives these providers.
        return newInstance(this.userDataSourceProvider.get(), this.serversRepoProvider.get());
    }

    public static SplashViewModel_Factory create(Provider<UserDataSource> userDataSourceProvider, Provider<ServersRepo> serversRepoProvider) {
        return new SplashViewModel_Factory(userDataSourceProvider, serversRepoProvider);
    }

    public static SplashViewModel newInstance(UserDataSource userDataSource, ServersRepo serversRepo) {
        return new SplashViewModel(userDataSource, serversRepo);
    }
}
