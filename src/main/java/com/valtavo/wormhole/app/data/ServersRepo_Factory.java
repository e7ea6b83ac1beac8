/*
 * Builds a ServersRepo by calling its constructor. Each get call pulls a fresh value from both
 * stored providers and passes them to newInstance, so every call yields a new repository unless
 * the caller caches this factory.
 */
package com.valtavo.wormhole.app.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServersRepo_Factory implements Factory<ServersRepo> {
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<UserDataSource> userDataSourceProvider;

    public ServersRepo_Factory(Provider<ApiService> apiServiceProvider, Provider<UserDataSource> userDataSourceProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.userDataSourceProvider = userDataSourceProvider;
    }

    @Override
    public ServersRepo get() {
        return newInstance(this.apiServiceProvider.get(), this.userDataSourceProvider.get());
    }

    public static ServersRepo_Factory create(Provider<ApiService> apiServiceProvider, Provider<UserDataSource> userDataSourceProvider) {
        return new ServersRepo_Factory(apiServiceProvider, userDataSourceProvider);
    }

    public static ServersRepo newInstance(ApiService apiService, UserDataSource userDataSource) {
        return new ServersRepo(apiService, userDataSource);
    }
}
