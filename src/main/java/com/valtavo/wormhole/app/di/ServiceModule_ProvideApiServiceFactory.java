package com.valtavo.wormhole.app.di;

import com.valtavo.wormhole.app.data.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Turns the Retrofit instance into an ApiService through ServiceModule. Every get() asks the
 * Retrofit provider, which the component keeps as a single instance.
 */
public final class ServiceModule_ProvideHoroscopeServiceFactory implements Factory<ApiService> {
    private final ServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public ServiceModule_ProvideHoroscopeServiceFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        return provideHoroscopeService(this.module, this.retrofitProvider.get());
    }

    public static ServiceModule_ProvideHoroscopeServiceFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new ServiceModule_ProvideHoroscopeServiceFactory(serviceModule, retrofitProvider);
    }

    public static ApiService provideHoroscopeService(ServiceModule serviceModule, Retrofit retrofit) {
        // If the module returns null, this throws instead of injecting null.
        return Preconditions.checkNotNullFromProvides(serviceModule.provideHoroscopeService(retrofit));
    }
}
