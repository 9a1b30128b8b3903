package com.telsavia.huebermedia.dashboard;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import d5.e_2;

import f6.g_2;

public final class ViewModelStoreProvider extends g_2<ViewModelStore> implements e6.a_2<ViewModelStore> {
    public final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity componentActivity) {
        super(0);
        activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = activity.getViewModelStore();
        e_2.w(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
