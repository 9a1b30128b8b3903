/*
 * Shifts each ViewPager2 page sideways against its scroll position, scaled by a fixed offset.
 */
package com.telsavia.huebermedia.bookpages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

public final class PageOffsetTransformer implements ViewPager2.PageTransformer {
    public final float offset;

    public PageOffsetTransformer(float offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // The centred page (position 0) stays put; at position 0.5 with offset 40 the page moves
        // 20 pixels left.
        page.setTranslationX(-offset * position);
    }
}
