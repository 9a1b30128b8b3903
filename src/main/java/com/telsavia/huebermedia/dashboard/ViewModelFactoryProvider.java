/*
 * Returns the activity's default view model factory on each call, serving as the factory producer
 * of a ViewModelLazy such as DashboardActivity's.
 */
package com.telsavia.huebermedia.dashboard;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {
    public final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Read at call time rather than at construction.
        return activity.getDefaultViewModelProviderFactory();
    }
}
