package com.valtavo.wormhole.app.ui.main;

import com.valtavo.wormhole.app.di.ViewModelFactory;

/**
 * Sets the @Inject field of MainActivity; the component calls it after the android injector.
 */
public final class MainActivity_MembersInjector {
    private MainActivity_MembersInjector() {
    }

    public static void injectViewModelFactory(MainActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
