/*
 * Supplies the CreationExtras used when a view model is built. A producer's non-null result wins;
 * with no producer, or a null result, the activity's default extras are returned.
 */
package com.telsavia.huebermedia.dashboard;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelExtrasProvider extends Lambda<CreationExtras> implements Function0<CreationExtras> {
    public final Function0 extrasProducer;
    public final ComponentActivity activity;

    public ViewModelExtrasProvider(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = extrasProducer;
        activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras defaultViewModelCreationExtras;
        Function0 producer = extrasProducer;
        // DashboardActivity passes null as the producer, so there this always falls through to the
        // activity defaults.
        if (producer != null && (defaultViewModelCreationExtras = (CreationExtras) producer.invoke()) != null) {
            return defaultViewModelCreationExtras;
        }
        return activity.getDefaultViewModelCreationExtras();
    }
}
