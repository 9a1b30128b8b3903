/*
 * Routes a dialog button click to one of two handlers, chosen by a type code fixed at
 * construction. Code 0 casts the target to the book pages activity and calls its search-dialog
 * cancel handler. Any other code casts it to the my book fragment and calls its multi-book delete
 * confirmation.
 */
package com.telsavia.huebermedia.bookpages;

import android.content.DialogInterface;

import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    // 0 dispatches to the book pages activity, any other value to the my book fragment
    public final int listenerType;
    public final Object target;

    /**
     * The target's class must match listenerType, because the cast happens only at click time; a
     * mismatch throws ClassCastException then, not here.
     */
    public DialogClickListener(Object target, int listenerType) {
        this.listenerType = listenerType;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.listenerType) {
            case 0:
                BookPagesActivity.onSearchDialogCancel((BookPagesActivity) this.target, dialogInterface, which);
                return;
            default:
                MyBookFragment.confirmDeleteMultipleBooks((MyBookFragment) this.target, dialogInterface, which);
                return;
        }
    }
}
