/*
 * Registers a per-activity injector for SplashActivity. The subcomponent declared here is attached
 * to the module, and its Factory is bound into a map keyed by SplashActivity.class, which
 * DaggerAppComponent uses to dispatch injection requests.
 */
package com.valtavo.wormhole.app.di;

import com.valtavo.wormhole.app.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityModule_ProvideSplashActivity {
    @Subcomponent
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<SplashActivity> {
        }
    }

    private ActivityModule_ProvideSplashActivity() {
    }

    /**
     * The class key must be unique in the map, because a second binding under SplashActivity.class
     * would clash.
     */
    @ClassKey(SplashActivity.class)
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory factory);
}
