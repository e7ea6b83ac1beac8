/*
 * Provides the app-wide Retrofit instance to the Dagger graph. Because it is a singleton, every
 * service built from it shares one base URL, one JSON converter and one call adapter.
 */
package com.valtavo.wormhole.app.di

import android.app.Application
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.valtavo.wormhole.R
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule {

    /**
     * The backend's address is the base_url string resource; the API methods return Deferred.
     */
    @Provides
    @Singleton
    fun provideRetrofit(application: Application): Retrofit {
        // Gson converts request and response bodies to and from JSON.
        return Retrofit.Builder()
            .baseUrl(application.getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
}
