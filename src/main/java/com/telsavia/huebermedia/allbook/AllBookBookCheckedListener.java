/*
 * Forwards a compound button's checked change to a static handler on either AllBookActivity or
 * MyBookFragment, along with a captured dialog binding, two flags and a pair. The constructor used
 * fixes which handler runs.
 */
package com.telsavia.huebermedia.allbook;

import android.widget.CompoundButton;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;
import com.telsavia.huebermedia.databinding.DialogMyBookBinding;

public final class AllBookBookCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final DialogMyBookBinding binding;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public final kotlin.Pair entry;

    /**
     * The binding-first overload sets kind 1, so changes go to
     * MyBookFragment.onBookCheckedChanged, which takes the binding before the pair.
     */
    public AllBookBookCheckedListener(DialogMyBookBinding dialogMyBookBinding, boolean firstFlag, boolean secondFlag, kotlin.Pair entry) {
        this.kind = 1;
        this.binding = dialogMyBookBinding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.entry = entry;
    }

    /**
     * The pair-first overload sets kind 0, which routes to AllBookActivity.onBookCheckedChanged
     * with the pair as its first argument.
     */
    public AllBookBookCheckedListener(kotlin.Pair entry, DialogMyBookBinding dialogMyBookBinding, boolean firstFlag, boolean secondFlag) {
        this.kind = 0;
        this.entry = entry;
        this.binding = dialogMyBookBinding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onBookCheckedChanged(this.entry, this.binding, this.firstFlag, this.secondFlag, compoundButton, isChecked);
                break;
            default:
                MyBookFragment.onBookCheckedChanged(this.binding, this.firstFlag, this.secondFlag, this.entry, compoundButton, isChecked);
                break;
        }
    }
}
