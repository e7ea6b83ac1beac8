/*
 * Supplies Retrofit to the graph by calling the module's provideRetrofit with the Application
 * taken from the stored provider on each get. DaggerAppComponent wraps this factory in
 * DoubleCheck, so in practice the module method runs once per component.
 */
package com.valtavo.wormhole.app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final Provider<Application> applicationProvider;
    private final NetworkModule module;

    public NetworkModule_ProvideRetrofitFactory(NetworkModule networkModule, Provider<Application> applicationProvider) {
        this.module = networkModule;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(this.module, this.applicationProvider.get());
    }

    public static NetworkModule_ProvideRetrofitFactory create(NetworkModule networkModule, Provider<Application> applicationProvider) {
        return new NetworkModule_ProvideRetrofitFactory(networkModule, applicationProvider);
    }

    /**
     * Static so it can be called with a module and application directly. A null return from the
     * module becomes a NullPointerException here instead of reaching the API service factory.
     */
    public static Retrofit provideRetrofit(NetworkModule networkModule, Application application) {
        return Preconditions.checkNotNullFromProvides(networkModule.provideRetrofit(application));
    }
}
