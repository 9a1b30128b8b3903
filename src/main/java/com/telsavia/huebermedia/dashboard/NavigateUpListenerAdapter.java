/*
 * Adapts a Kotlin no-argument function to the action bar's navigate-up listener: onNavigateUp
 * calls the function and unboxes its Boolean result. Equality and hash code follow the wrapped
 * function, so two adapters around the same function, such as NavigateUpFallback.INSTANCE, compare
 * equal.
 */
package com.telsavia.huebermedia.dashboard;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class NavigateUpListenerAdapter implements AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    private final Function0 function;

    public NavigateUpListenerAdapter(Function0 function) {
        this.function = function;
    }

    public final boolean onNavigateUp() {
        // The wrapped function must return a non-null Boolean for the unboxing to succeed.
        return (Boolean) this.function.invoke();
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof AppBarConfiguration.OnNavigateUpListener) && (other instanceof FunctionAdapter) && Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
