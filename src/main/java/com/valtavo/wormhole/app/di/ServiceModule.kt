/*
 * Turns the Retrofit instance supplied by the graph into one singleton ApiService implementation
 * through Retrofit's create.
 */
package com.valtavo.wormhole.app.di

import com.valtavo.wormhole.app.data.ApiService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ServiceModule {

    @Provides
    @Singleton
    fun provideApiService(retrofit: Retrofit): ApiService {
        return retrofit.create(ApiService::class.java)
    }

}
