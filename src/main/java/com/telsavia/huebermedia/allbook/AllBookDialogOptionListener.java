/*
 * Relays a dialog click and its which value to the dialog-option handler of AllBookActivity for
 * kind 0, or of MyBookFragment for any other kind.
 */
package com.telsavia.huebermedia.allbook;

import android.content.DialogInterface;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;

public final class AllBookDialogOptionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public AllBookDialogOptionListener(int kind) {
        this.kind = kind;
    }

    /**
     * Kind is the only state, so these shared instances can be reused. A listener built with any
     * kind other than 0 still lands in MyBookFragment.
     */
    public static final AllBookDialogOptionListener ALL_BOOK = new AllBookDialogOptionListener(0);
    public static final AllBookDialogOptionListener MY_BOOK = new AllBookDialogOptionListener(1);

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onDialogOption(dialogInterface, which);
                break;
            default:
                MyBookFragment.onDialogOption(dialogInterface, which);
                break;
        }
    }
}
