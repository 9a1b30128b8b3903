/*
 * Adapts a Kotlin lambda to a LiveData Observer, passing each new value through a static
 * dispatcher chosen by kind; InfoFragment builds it with kind 1 for its page path.
 */
package com.telsavia.huebermedia.dashboard;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

public final class IndexedObserver implements Observer {
    public final int kind;

    public final Function1 callback;

    /**
     * The callback is stored without a type, so a value of the wrong type fails only when the
     * lambda's parameter cast runs.
     */
    public IndexedObserver(Function1 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        // Kind 0 goes to DashboardActivity, and any other value to InfoFragment.
        switch (this.kind) {
            case 0:
                DashboardActivity.dispatchHtmlNotFoundErrorMsg(this.callback, obj);
                break;
            default:
                InfoFragment.onDashboardDataChanged(this.callback, obj);
                break;
        }
    }
}
