package com.valtavo.wormhole.app.ui.splash;

import com.valtavo.wormhole.app.di.ViewModelFactory;

/**
 * Sets the @Inject field of SplashActivity; the component calls it after the android injector.
 */
public final class SplashActivity_MembersInjector {
    private SplashActivity_MembersInjector() {
    }

    public static void injectViewModelFactory(SplashActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
