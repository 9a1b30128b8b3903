/*
 * Forwards each observed LiveData value, uncast, to a static handler picked by kind, along with a
 * stored Kotlin one-argument function.
 */
package com.telsavia.huebermedia.allbook;

import androidx.lifecycle.Observer;

import com.telsavia.huebermedia.dashboard.DashboardActivity;
import com.telsavia.huebermedia.dashboard.HomeFragment;

public final class AllBookDashboardObserver implements Observer {
    public final int kind;

    public final kotlin.jvm.functions.Function1 callback;

    public AllBookDashboardObserver(kotlin.jvm.functions.Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kind 0 goes to AllBookActivity, kind 1 to DashboardActivity's home-info dispatch, and
        // any other value, such as 2, to HomeFragment.
        switch (this.kind) {
            case 0:
                AllBookActivity.onDashboardDataChanged(this.callback, obj);
                break;
            case 1:
                DashboardActivity.dispatchHomeInfoResponse(this.callback, obj);
                break;
            default:
                HomeFragment.onDashboardDataChanged(this.callback, obj);
                break;
        }
    }
}
