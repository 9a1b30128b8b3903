package com.telsavia.huebermedia.dashboard;

import androidx.activity.ComponentActivity;

import d5.e_2;

import f6.g_2;

public final class ViewModelExtrasProvider extends g_2<a1.a_2> implements e6.a_2<a1.a_2> {
    public final e6.a_2 extrasProducer;
    public final ComponentActivity activity;

    public ViewModelExtrasProvider(e6.a_2 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = extrasProducer;
        activity = componentActivity;
    }

    @Override
    public final a1.a_2 invoke() {
        a1.a_2 defaultViewModelCreationExtras;
        e6.a_2 producer = extrasProducer;
        // A non-null producer result wins. A null producer, as DashboardActivity passes, or a null
        // result falls back to the activity's default extras.
        if (producer != null && (defaultViewModelCreationExtras = (a1.a_2) producer.invoke()) != null) {
            return defaultViewModelCreationExtras;
        }
        defaultViewModelCreationExtras = activity.getDefaultViewModelCreationExtras();
        e_2.w(defaultViewModelCreationExtras, "this.defaultViewModelCreationExtras");
        return defaultViewModelCreationExtras;
    }
}
