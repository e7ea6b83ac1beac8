/*
 * Turns a Retrofit instance into the ApiService through the module's provideApiService. The get
 * method fetches Retrofit from its provider first, so in DaggerAppComponent the first request for
 * the API service is what first builds Retrofit.
 */
package com.valtavo.wormhole.app.di;

import com.valtavo.wormhole.app.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ServiceModule_ProvideApiServiceFactory implements Factory<ApiService> {
    private final ServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ServiceModule_ProvideApiServiceFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        return provideApiService(this.module, this.retrofitProvider.get());
    }

    public static ServiceModule_ProvideApiServiceFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new ServiceModule_ProvideApiServiceFactory(serviceModule, retrofitProvider);
    }

    /**
     * Fails with a NullPointerException if the module method returns null, so no null service
     * reaches the servers repository.
     */
    public static ApiService provideApiService(ServiceModule serviceModule, Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(serviceModule.provideApiService(retrofit));
    }
}
