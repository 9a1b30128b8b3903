package com.telsavia.huebermedia.dashboard;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import d5.e_2;

import f6.g_2;

/**
 * Reads the factory only when invoked. The provider itself is built in a field initializer, before
 * the activity is attached to its application.
 */
public final class ViewModelFactoryProvider extends g_2<ViewModelProvider.Factory> implements e6.a_2<ViewModelProvider.Factory> {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = activity.getDefaultViewModelProviderFactory();
        e_2.w(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
        return defaultViewModelProviderFactory;
    }
}
