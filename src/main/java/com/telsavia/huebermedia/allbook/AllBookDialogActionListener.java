/*
 * Relays a dialog button click and its which value to the dialog-action handler of AllBookActivity
 * or MyBookFragment, chosen by kind.
 */
package com.telsavia.huebermedia.allbook;

import android.content.DialogInterface;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;

public final class AllBookDialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;

    public AllBookDialogActionListener(int kind) {
        this.kind = kind;
    }

    /**
     * These shared instances can serve any dialog, because kind is the only state. Kind 0 reaches
     * AllBookActivity, and any other kind reaches MyBookFragment.
     */
    public static final AllBookDialogActionListener ALL_BOOK = new AllBookDialogActionListener(0);
    public static final AllBookDialogActionListener MY_BOOK = new AllBookDialogActionListener(1);

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onDialogAction(dialogInterface, which);
                break;
            default:
                MyBookFragment.onDialogAction(dialogInterface, which);
                break;
        }
    }
}
