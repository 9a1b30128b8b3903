/*
 * Binds one book's title into the my books row. setBook stores the book, sets dirty flag 0x1 and
 * schedules a rebind; invalidateAll sets flag 0x2. executeBindings takes and clears the flags
 * under the object's lock, and if either flag is set it reads the title from mBook into the text
 * view at slot 1. Everything else in the row is only exposed, not bound.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.BR;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;

public class ItemMyBookBindingImpl extends ItemMyBookBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2–9 are looked up by id. Slot 0 is the root and slot 1 the title text view, 10
        // slots in all.
        sViewsWithIds.put(R.id.book_img, 2);
        sViewsWithIds.put(R.id.info_img, 3);
        sViewsWithIds.put(R.id.update_btn, 4);
        sViewsWithIds.put(R.id.next_img, 5);
        sViewsWithIds.put(R.id.checkbox, 6);
        sViewsWithIds.put(R.id.loader_layout, 7);
        sViewsWithIds.put(R.id.loader_progress, 8);
        sViewsWithIds.put(R.id.cancel_img, 9);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemMyBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemMyBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[4]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        // Both bound views have their tags cleared after mapping, so the tags that located them do
        // not stay on the views.
        this.mboundView1.setTag(null);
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
        // BR.book is 1. That id with an object that is not a Book throws ClassCastException in the
        // cast, and any other id returns false so the caller knows nothing was set.
        if (BR.book == variableId) {
            setBook((Book) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The flag is set under the lock before the rebind request, so a concurrent executeBindings
     * either sees it or leaves it for the next pass; the text changes only when the scheduled
     * rebind runs.
     */
    public void setBook(@Nullable Book Book) {
        this.mBook = Book;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.book);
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
            // Flags are copied and cleared together, so a setBook made after this point sets a
            // fresh flag instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookTitle = null;
        Book book = mBook;

        // Mask 0x3 covers both flags: after setBook the flags are 0x1, after invalidateAll 0x2,
        // and either gives a non-zero result, so the title is re-read. A null book leaves
        // bookTitle null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (book != null) {
                    // read book.title
                    bookTitle = book.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, bookTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
