/*
 * Passes each observed LiveData value, uncast, and a stored Kotlin function to
 * AllBookActivity.onLiveDataChanged for kind 0. Any other kind sends them to DashboardActivity's
 * HTML API error dispatch.
 */
package com.telsavia.huebermedia.allbook;

import androidx.lifecycle.Observer;

import com.telsavia.huebermedia.dashboard.DashboardActivity;

public final class AllBookLiveDataObserver implements Observer {
    public final int kind;

    public final kotlin.jvm.functions.Function1 callback;

    public AllBookLiveDataObserver(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onLiveDataChanged(this.callback, obj);
                break;
            default:
                DashboardActivity.dispatchHtmlApiError(this.callback, obj);
                break;
        }
    }
}
