/*
 * Passes a dialog button press, with its which value unchanged, to a static confirm handler chosen
 * by kind. Kind 0 goes to the fragment's cancel-download confirm, kind 1 goes to its single-book
 * delete confirm, and any other value goes to AllBookActivity's delete confirm.
 */
package com.telsavia.huebermedia.dashboard.mybook;

import android.content.DialogInterface;

import com.telsavia.huebermedia.allbook.AllBookActivity;

import kotlin.Pair;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    /**
     * The code casts target to the class that kind selects, so a kind that does not match the
     * target's class throws ClassCastException when the button is clicked.
     */
    public final Object target;
    public final Pair book;
    public final int position;
    public final int kind; // 0 and 1 = MyBookFragment, otherwise AllBookActivity

    public DialogButtonListener(Object target, Pair book, int position, int kind) {
        this.target = target;
        this.book = book;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                MyBookFragment.confirmCancelDownload((MyBookFragment) target, book, position, dialogInterface, which);
                break;
            case 1:
                MyBookFragment.confirmDeleteSingleBook((MyBookFragment) target, book, position, dialogInterface, which);
                break;
            default:
                AllBookActivity.confirmDeleteBook((AllBookActivity) target, book, position, dialogInterface, which);
                break;
        }
    }
}
