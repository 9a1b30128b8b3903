package com.telsavia.huebermedia.dashboard;

import f1.b_2;

import f6.e_2;

/**
 * Adapts a no-argument function to the navigate-up listener. Equality and hash follow the wrapped
 * function, so two adapters around the same function are equal.
 */
public final class NavigateUpListenerAdapter implements b_2.a_2, e_2 {
    private final e6.a_2 function;

    public NavigateUpListenerAdapter(e6.a_2 function) {
        this.function = function;
    }

    public final boolean onNavigateUp() {
        // The result is cast and unboxed, so a null return throws NullPointerException.
        return (Boolean) this.function.invoke();
    }

    @Override
    public final v5.a_2<?> getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof b_2.a_2) && (other instanceof e_2) && d5.e_2.g(getFunctionDelegate(), ((e_2) other).getFunctionDelegate());
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
