/*
 * Relays a dialog item click and its which index to one of four static choice handlers, chosen by
 * kind. The handlers sit on AllBookActivity, BookPagesActivity and MyBookFragment.
 */
package com.telsavia.huebermedia.allbook;

import android.content.DialogInterface;

import com.telsavia.huebermedia.bookpages.BookPagesActivity;
import com.telsavia.huebermedia.dashboard.mybook.MyBookFragment;

public final class AllBookDialogChoiceListener implements DialogInterface.OnClickListener {
    public final int kind;

    public AllBookDialogChoiceListener(int kind) {
        this.kind = kind;
    }

    /**
     * The four shared instances cover kinds 0 to 3. Kind is the only field, so one instance can
     * serve any number of dialogs.
     */
    public static final AllBookDialogChoiceListener ALL_BOOK = new AllBookDialogChoiceListener(0);

    public static final AllBookDialogChoiceListener BOOK_PAGES = new AllBookDialogChoiceListener(1);

    /**
     * Kind 2 goes to BookPagesActivity's alternate handler, which is separate from kind 1's
     * onDialogChoice on the same activity.
     */
    public static final AllBookDialogChoiceListener BOOK_PAGES_ALTERNATE = new AllBookDialogChoiceListener(2);

    public static final AllBookDialogChoiceListener MY_BOOK = new AllBookDialogChoiceListener(3);

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AllBookActivity.onDialogChoice(dialogInterface, which);
                break;
            case 1:
                BookPagesActivity.onDialogChoice(dialogInterface, which);
                break;
            case 2:
                BookPagesActivity.onAlternateDialogChoice(dialogInterface, which);
                break;
            // Reached by kind 3 and by any kind outside 0 to 2.
            default:
                MyBookFragment.onDialogChoice(dialogInterface, which);
                break;
        }
    }
}
