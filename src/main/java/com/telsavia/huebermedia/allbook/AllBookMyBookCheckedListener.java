/*
 * Forwards a compound button's checked change to onMyBookCheckedChanged on AllBookActivity or
 * MyBookFragment, along with a captured pair, dialog binding and two flags.
 */
package com.telsavia.huebermedia.allbook;

import android.widget.CompoundButton;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;
import com.telsavia.huebermedia.databinding.DialogMyBookBinding;

public final class AllBookMyBookCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final kotlin.Pair entry;

    public final DialogMyBookBinding binding;
    public final boolean firstFlag;
    public final boolean secondFlag;

    /**
     * Unlike the sibling checked-change listeners, this one takes kind directly from the caller.
     * Kind 0 picks AllBookActivity and any other value picks MyBookFragment, and both handlers get
     * the same argument order, pair first.
     */
    public AllBookMyBookCheckedListener(kotlin.Pair entry, DialogMyBookBinding dialogMyBookBinding, boolean firstFlag, boolean secondFlag, int kind) {
        this.kind = kind;
        this.entry = entry;
        this.binding = dialogMyBookBinding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onMyBookCheckedChanged(this.entry, this.binding, this.firstFlag, this.secondFlag, compoundButton, isChecked);
                break;
            default:
                MyBookFragment.onMyBookCheckedChanged(this.entry, this.binding, this.firstFlag, this.secondFlag, compoundButton, isChecked);
                break;
        }
    }
}
