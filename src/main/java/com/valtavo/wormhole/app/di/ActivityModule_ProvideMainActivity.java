/*
 * Registers a per-activity injector for MainActivity. The subcomponent declared here is attached
 * to the module, and its Factory is bound into a map keyed by MainActivity.class, which
 * DaggerAppComponent uses to route injection requests.
 */
package com.valtavo.wormhole.app.di;

import com.valtavo.wormhole.app.ui.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ActivityModule_ProvideMainActivity.MainActivitySubcomponent.class)
public abstract class ActivityModule_ProvideMainActivity {
    @Subcomponent
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        @Subcomponent.Factory
        public interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }

    private ActivityModule_ProvideMainActivity() {
    }

    /**
     * The class key must be unique in the map, because a second binding under MainActivity.class
     * would clash.
     */
    @ClassKey(MainActivity.class)
    @Binds
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory factory);
}
