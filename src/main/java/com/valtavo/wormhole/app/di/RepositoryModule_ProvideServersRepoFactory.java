/*
 * Supplies ServersRepo through the module's provideServersRepo rather than its constructor, taking
 * an ApiService and a UserDataSource from the stored providers. Each get resolves both providers
 * and calls the module again. In DaggerAppComponent both providers passed in are cached, and this
 * factory is itself wrapped in DoubleCheck, so one repository serves the whole component.
 */
package com.valtavo.wormhole.app.di;

import com.valtavo.wormhole.app.data.ApiService;
import com.valtavo.wormhole.app.data.ServersRepo;
import com.valtavo.wormhole.app.data.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideServersRepoFactory implements Factory<ServersRepo> {
    private final Provider<ApiService> apiServiceProvider;
    private final RepositoryModule module;
    private final Provider<UserDataSource> userDataSourceProvider;

    public RepositoryModule_ProvideServersRepoFactory(RepositoryModule repositoryModule, Provider<ApiService> apiServiceProvider, Provider<UserDataSource> userDataSourceProvider) {
        this.module = repositoryModule;
        this.apiServiceProvider = apiServiceProvider;
        this.userDataSourceProvider = userDataSourceProvider;
    }

    @Override
    public ServersRepo get() {
        // Both dependencies are resolved before the module runs, so the first call may also build
        // Retrofit, the API service and the data source.
        return provideServersRepo(this.module, this.apiServiceProvider.get(), this.userDataSourceProvider.get());
    }

    public static RepositoryModule_ProvideServersRepoFactory create(RepositoryModule repositoryModule, Provider<ApiService> apiServiceProvider, Provider<UserDataSource> userDataSourceProvider) {
        return new RepositoryModule_ProvideServersRepoFactory(repositoryModule, apiServiceProvider, userDataSourceProvider);
    }

    /**
     * A null return from the module becomes a NullPointerException rather than an empty repository
     * reaching the view models.
     */
    public static ServersRepo provideServersRepo(RepositoryModule repositoryModule, ApiService apiService, UserDataSource userDataSource) {
        return Preconditions.checkNotNullFromProvides(repositoryModule.provideServersRepo(apiService, userDataSource));
    }
}
