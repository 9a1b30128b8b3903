/*
 * Supplies the navigate-up fallback for the action bar and always reports that up was not handled.
 */
package com.telsavia.huebermedia.dashboard;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class NavigateUpFallback extends Lambda<Boolean> implements Function0<Boolean> {
    /**
     * Stateless, so one shared instance is enough.
     */
    public static final NavigateUpFallback INSTANCE = new NavigateUpFallback();

    public NavigateUpFallback() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
