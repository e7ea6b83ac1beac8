/*
 * Dagger factory for MainViewModel. create wraps the two providers; each get() resolves them at
 * that moment and passes the results to newInstance, which calls the constructor directly.
 */
package com.valtavo.wormhole.app.ui.main;

import com.valtavo.wormhole.app.data.ServersRepo;
import com.valtavo.wormhole.app.data.UserDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new MainViewModel on every get(), from the shared UserDataSource and ServersRepo.
 */
public final class MainViewModel_Factory implements Factory<MainViewModel> {
    private final Provider<ServersRepo> serversRepoProvider;
    private final Provider<UserDataSource> userDataSourceProvider;

    /**
     * The parameters come in the order user data source, then repo, which is the reverse of the
     * field order. The component and newInstance must keep this order.
     */
    public MainViewModel_Factory(Provider<UserDataSource> userDataSourceProvider, Provider<ServersRepo> serversRepoProvider) {
        this.userDataSourceProvider = userDataSourceProvider;
        this.serversRepoProvider = serversRepoProvider;
    }

    @Override
    public MainViewModel get() {
        // Whether two calls receive the same dependency objects depends on how the component
        // scopes these providers.
        return newInstance(this.userDataSourceProvider.get(), this.serversRepoProvider.get());
    }

    public static MainViewModel_Factory create(Provider<UserDataSource> userDataSourceProvider, Provider<ServersRepo> serversRepoProvider) {
        return new MainViewModel_Factory(userDataSourceProvider, serversRepoProvider);
    }

    public static MainViewModel newInstance(UserDataSource userDataSource, ServersRepo serversRepo) {
        return new MainViewModel(userDataSource, serversRepo);
    }
}
