/*
 * Holds the application's dependency graph as providers built once in initialize, then injects the
 * StrongSwanApplication and the two activities from them. The Builder takes the application
 * instance, creates the three modules and calls the constructor, which runs initialize. Providers
 * wrapped in DoubleCheck keep one instance for the component's lifetime, so the user data source,
 * Retrofit, API service, servers repository and ViewModelFactory are shared. The two view models
 * are created anew on each request. Activities are injected through per-class subcomponent
 * factories that a dispatching injector looks up by class.
 */
package com.valtavo.wormhole.app.di;

import androidx.lifecycle.ViewModel;

import com.valtavo.wormhole.app.data.ApiService;
import com.valtavo.wormhole.app.data.ServersRepo;
import com.valtavo.wormhole.app.data.UserDataSource;
import com.valtavo.wormhole.app.ui.main.MainActivity;
import com.valtavo.wormhole.app.ui.main.MainActivity_MembersInjector;
import com.valtavo.wormhole.app.ui.main.MainViewModel;
import com.valtavo.wormhole.app.ui.main.MainViewModel_Factory;
import com.valtavo.wormhole.app.ui.splash.SplashActivity;
import com.valtavo.wormhole.app.ui.splash.SplashActivity_MembersInjector;
import com.valtavo.wormhole.app.ui.splash.SplashViewModel;
import com.valtavo.wormhole.app.ui.splash.SplashViewModel_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import org.strongswan.android.logic.StrongSwanApplication;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
    private Provider<ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory> mainActivitySubcomponentFactoryProvider;
    private Provider<MainViewModel> mainViewModelProvider;
    /**
     * Maps each view model class to its provider, and this whole map provider is what
     * ViewModelFactory_Factory receives.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;
    private Provider<ApiService> provideApiServiceProvider;
    private Provider<Retrofit> provideRetrofitProvider;
    private Provider<ServersRepo> provideServersRepoProvider;
    private Provider<UserDataSource> provideUserDataSourceProvider;
    /**
     * Wraps the application given to the Builder, and also serves as the Application for the
     * Retrofit and user data source factories.
     */
    private Provider<StrongSwanApplication> seedInstanceProvider;
    private Provider<ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent.Factory> splashActivitySubcomponentFactoryProvider;
    private Provider<SplashViewModel> splashViewModelProvider;
    private Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Private so that instances come only from Builder.build, which has already checked that the
     * application is present.
     */
    private DaggerAppComponent(NetworkModule networkModule, ServiceModule serviceModule, RepositoryModule repositoryModule, StrongSwanApplication strongSwanApplication) {
        initialize(networkModule, serviceModule, repositoryModule, strongSwanApplication);
    }

    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Builds a new two-entry map on every call, pairing each activity class with its subcomponent
     * factory provider. The raw casts widen the specific providers to the map's wildcard value
     * type.
     */
    private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> mapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
        return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(2).put(SplashActivity.class, (Provider) this.splashActivitySubcomponentFactoryProvider).put(MainActivity.class, (Provider) this.mainActivitySubcomponentFactoryProvider).build();
    }

    /**
     * Creates a new DispatchingAndroidInjector on each call, so the application and each injected
     * activity get their own instance backed by the same factory providers. The empty second map
     * means no injectors are keyed by class-name strings.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
        return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.emptyMap());
    }

    private void initialize(final NetworkModule networkModule, final ServiceModule serviceModule, final RepositoryModule repositoryModule, final StrongSwanApplication strongSwanApplication) {
        // Each get returns a new, stateless subcomponent factory, which only creates a
        // subcomponent when an activity is injected.
        this.splashActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent.Factory>() {
            @Override
            public ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent.Factory get() {
                return new SplashActivitySubcomponentFactory();
            }
        };
        this.mainActivitySubcomponentFactoryProvider = new Provider<ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory>() {
            @Override
            public ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory get() {
                return new MainActivitySubcomponentFactory();
            }
        };
        // Order matters from here: each provider is passed into those built after it, so moving a
        // line above its dependencies would capture a null field.
        this.seedInstanceProvider = InstanceFactory.create(strongSwanApplication);
        // DoubleCheck caches the first result, so one user data source is shared by the repository
        // and both view models. The raw cast lets the StrongSwanApplication provider be passed
        // where a Provider<Application> is expected.
        this.provideUserDataSourceProvider = DoubleCheck.provider(RepositoryModule_ProvideUserDataSourceFactory.create(repositoryModule, (Provider) this.seedInstanceProvider));
        this.provideRetrofitProvider = DoubleCheck.provider(NetworkModule_ProvideRetrofitFactory.create(networkModule, (Provider) this.seedInstanceProvider));
        // Depends on the cached Retrofit, so the first request for the API service builds Retrofit
        // first.
        this.provideApiServiceProvider = DoubleCheck.provider(ServiceModule_ProvideApiServiceFactory.create(serviceModule, this.provideRetrofitProvider));
        this.provideServersRepoProvider = DoubleCheck.provider(RepositoryModule_ProvideServersRepoFactory.create(repositoryModule, this.provideApiServiceProvider, this.provideUserDataSourceProvider));
        // These are not cached, so each get builds a new view model, though all of them receive
        // the same data source and repository.
        this.splashViewModelProvider = SplashViewModel_Factory.create(this.provideUserDataSourceProvider, this.provideServersRepoProvider);
        this.mainViewModelProvider = MainViewModel_Factory.create(this.provideUserDataSourceProvider, this.provideServersRepoProvider);
        this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(SplashViewModel.class, (Provider) this.splashViewModelProvider).put(MainViewModel.class, (Provider) this.mainViewModelProvider).build();
        // A single ViewModelFactory per component, which every activity injection receives.
        this.viewModelFactoryProvider = DoubleCheck.provider(ViewModelFactory_Factory.create(this.mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * Gives the application its dispatching injector, which later routes each activity's injection
     * to the subcomponent factories below.
     */
    private StrongSwanApplication injectStrongSwanApplication(StrongSwanApplication strongSwanApplication) {
        DaggerApplication_MembersInjector.injectAndroidInjector(strongSwanApplication, dispatchingAndroidInjectorOfObject());
        return strongSwanApplication;
    }

    @Override
    public void inject(StrongSwanApplication strongSwanApplication) {
        injectStrongSwanApplication(strongSwanApplication);
    }

    private static final class Builder extends AppComponent.Builder {
        private StrongSwanApplication seedInstance;

        private Builder() {
        }

        @Override
        public void seedInstance(StrongSwanApplication strongSwanApplication) {
            // A null application fails here at once with a NullPointerException.
            this.seedInstance = Preconditions.checkNotNull(strongSwanApplication);
        }

        @Override
        public AppComponent build() {
            // Throws IllegalStateException if seedInstance was never called, before any module is
            // created.
            Preconditions.checkBuilderRequirement(this.seedInstance, StrongSwanApplication.class);
            // Each component gets its own module instances, created with no arguments.
            return new DaggerAppComponent(new NetworkModule(), new ServiceModule(), new RepositoryModule(), this.seedInstance);
        }
    }

    private final class SplashActivitySubcomponentFactory implements ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent.Factory {
        private SplashActivitySubcomponentFactory() {
        }

        @Override
        public ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent create(SplashActivity splashActivity) {
            // A null activity fails here rather than later during injection.
            Preconditions.checkNotNull(splashActivity);
            return new SplashActivitySubcomponentImpl(splashActivity);
        }
    }

    /**
     * Keeps no state of its own; inject reads everything from the outer component's providers.
     */
    private final class SplashActivitySubcomponentImpl implements ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent {
        private SplashActivitySubcomponentImpl(SplashActivity splashActivity) {
        }

        @Override
        public void inject(SplashActivity splashActivity) {
            injectSplashActivity(splashActivity);
        }

        /**
         * Sets the dispatching injector first, then the view model factory. The factory comes from
         * the cached provider, so the splash and main activities receive the same instance.
         */
        private SplashActivity injectSplashActivity(SplashActivity splashActivity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(splashActivity, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            SplashActivity_MembersInjector.injectViewModelFactory(splashActivity, DaggerAppComponent.this.viewModelFactoryProvider.get());
            return splashActivity;
        }
    }

    private final class MainActivitySubcomponentFactory implements ActivityModule_ProvideMainActivity.MainActivitySubcomponent.Factory {
        private MainActivitySubcomponentFactory() {
        }

        @Override
        public ActivityModule_ProvideMainActivity.MainActivitySubcomponent create(MainActivity mainActivity) {
            Preconditions.checkNotNull(mainActivity);
            return new MainActivitySubcomponentImpl(mainActivity);
        }
    }

    private final class MainActivitySubcomponentImpl implements ActivityModule_ProvideMainActivity.MainActivitySubcomponent {
        private MainActivitySubcomponentImpl(MainActivity mainActivity) {
        }

        @Override
        public void inject(MainActivity mainActivity) {
            injectMainActivity(mainActivity);
        }

        /**
         * Same two steps as for the splash activity, sharing the one ViewModelFactory.
         */
        private MainActivity injectMainActivity(MainActivity mainActivity) {
            DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(mainActivity, DaggerAppComponent.this.dispatchingAndroidInjectorOfObject());
            MainActivity_MembersInjector.injectViewModelFactory(mainActivity, DaggerAppComponent.this.viewModelFactoryProvider.get());
            return mainActivity;
        }
    }
}
