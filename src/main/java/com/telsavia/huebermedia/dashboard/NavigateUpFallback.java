package com.telsavia.huebermedia.dashboard;

import f6.g_2;

/**
 * Shared through INSTANCE. It always answers false.
 */
public final class NavigateUpFallback extends g_2<Boolean> implements e6.a_2<Boolean> {
    public static final NavigateUpFallback INSTANCE = new NavigateUpFallback();

    public NavigateUpFallback() {
        super(0);
    }

    @Override
    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
