/*
 * Supplies one ServersRepo and one UserDataSource for the singleton graph. The repo is built from
 * the ApiService that ServiceModule creates and from this module's data source, and the data
 * source is built from the Application.
 */
package com.valtavo.wormhole.app.di

import android.app.Application
import com.valtavo.wormhole.app.data.ApiService
import com.valtavo.wormhole.app.data.ServersRepo
import com.valtavo.wormhole.app.data.UserDataSource
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class RepositoryModule {


    @Provides
    @Singleton
    fun provideServersRepo(apiService: ApiService, userDataSource: UserDataSource): ServersRepo {
        return ServersRepo(apiService, userDataSource)
    }

    @Provides
    @Singleton
    fun provideUserDataSource(application: Application): UserDataSource {
        return UserDataSource(application)
    }

}
