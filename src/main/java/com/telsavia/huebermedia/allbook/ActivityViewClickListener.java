/*
 * Routes a view click to a static handler on one of two activities, chosen by kind. Kind 0 goes to
 * AllBookActivity.onViewClicked, and any other kind goes to BookPagesActivity.onViewClicked.
 */
package com.telsavia.huebermedia.allbook;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telsavia.huebermedia.bookpages.BookPagesActivity;

public final class ActivityViewClickListener implements View.OnClickListener {
    public final int kind;

    public final AppCompatActivity activity;

    public ActivityViewClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The stored activity is cast to match the kind, so a mismatched pair throws
        // ClassCastException on click rather than at construction.
        switch (this.kind) {
            case 0:
                AllBookActivity.onViewClicked((AllBookActivity) this.activity, view);
                break;
            default:
                BookPagesActivity.onViewClicked((BookPagesActivity) this.activity, view);
                break;
        }
    }
}
