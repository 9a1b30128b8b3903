/*
 * Fills an item_all_book card from a Book. setBook stores the book and raises dirty bit 0x1, and
 * invalidateAll raises bit 0x2. executeBindings later copies the book's title and subtitle into
 * the two text views. Both bits trigger the same work, so a full invalidate and a new book refresh
 * the texts alike. The bits live in one long guarded by this object's lock, which the setters and
 * executeBindings share.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

public class ItemAllBookBindingImpl extends ItemAllBookBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only views reached by id are listed here. Slots 1 and 2, the title and subtitle texts,
        // are found by their binding tags instead, which the constructor clears.
        sViewsWithIds.put(R.id.book_img, 3);
        sViewsWithIds.put(R.id.next_img, 4);
        sViewsWithIds.put(R.id.test_img, 5);
        sViewsWithIds.put(R.id.loader_layout, 6);
        sViewsWithIds.put(R.id.loader_progress, 7);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemAllBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemAllBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in field order, not slot order: bookImg comes from slot 3 while
        // bookTitle comes from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            );
        this.bookTitle.setTag(null);
        this.bookType.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id 1: book
        if (1 == variableId) {
            setBook((Book) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBook(@Nullable Book Book) {
        this.mBook = Book;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable accepts, so listeners for that property hear of the
        // new book.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookGetTitle = null;
        java.lang.String bookGetSubtitle = null;
        Book book = mBook;

        // 0x3 covers both bits. After setBook the flags are 0x1, and 0x1 & 0x3 = 1; after
        // invalidateAll they are 0x2, and 0x2 & 0x3 = 2. In either case the texts are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null book both strings stay null and are still written to the views
                // below.
                if (book != null) {
                    // read book.title
                    bookGetTitle = book.getTitle();
                    // read book.subtitle
                    bookGetSubtitle = book.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, bookGetTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookType, bookGetSubtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
