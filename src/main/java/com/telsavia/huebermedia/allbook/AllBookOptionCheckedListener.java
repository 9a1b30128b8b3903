/*
 * Forwards a checked change to onOptionCheckedChanged on AllBookActivity or MyBookFragment, along
 * with a captured dialog binding, two flags and a pair. Which constructor built the listener fixes
 * the target.
 */
package com.telsavia.huebermedia.allbook;

import android.widget.CompoundButton;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;
import com.telsavia.huebermedia.databinding.DialogMyBookBinding;

public final class AllBookOptionCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public final DialogMyBookBinding binding;
    public final boolean firstFlag;
    public final boolean secondFlag;

    public final kotlin.Pair entry;

    /**
     * The binding-first overload sets kind 0 and routes to AllBookActivity. This is the reverse of
     * AllBookBookCheckedListener, where binding-first means MyBookFragment.
     */
    public AllBookOptionCheckedListener(DialogMyBookBinding dialogMyBookBinding, boolean firstFlag, boolean secondFlag, kotlin.Pair entry) {
        this.kind = 0;
        this.binding = dialogMyBookBinding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.entry = entry;
    }

    /**
     * The pair-first overload sets kind 1 and routes to MyBookFragment, whose handler takes the
     * pair before the binding.
     */
    public AllBookOptionCheckedListener(kotlin.Pair entry, DialogMyBookBinding dialogMyBookBinding, boolean firstFlag, boolean secondFlag) {
        this.kind = 1;
        this.entry = entry;
        this.binding = dialogMyBookBinding;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onOptionCheckedChanged(this.binding, this.firstFlag, this.secondFlag, this.entry, compoundButton, isChecked);
                break;
            default:
                MyBookFragment.onOptionCheckedChanged(this.entry, this.binding, this.firstFlag, this.secondFlag, compoundButton, isChecked);
                break;
        }
    }
}
