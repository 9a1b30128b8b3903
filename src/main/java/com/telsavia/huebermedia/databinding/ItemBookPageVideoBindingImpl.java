/*
 * Binds a video row of a book page to a BookPageMedia. setMedia stores the media and raises dirty
 * bit 0x1, and invalidateAll raises bit 0x2. When either bit is set, executeBindings writes the
 * media title into videoNumberTv. The image, label and line views are located but receive no data.
 * The setter, invalidateAll, hasPendingBindings and executeBindings share the dirty bits under
 * this object's lock.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageMedia;

public class ItemBookPageVideoBindingImpl extends ItemBookPageVideoBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 come from ids. Slot 1, videoNumberTv, is found by its binding tag and so is
        // absent here.
        sViewsWithIds.put(R.id.video_label_tv, 2);
        sViewsWithIds.put(R.id.video_iv, 3);
        sViewsWithIds.put(R.id.line, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBookPageVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root at 0 plus the four views passed to the parent.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemBookPageVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The tag used to find slot 1 is cleared once the view is held; setRootTag then stores
        // this binding on the root.
        this.videoNumberTv.setTag(null);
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
        // variable id 2: media
        if (2 == variableId) {
            setMedia((BookPageMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMedia(@Nullable BookPageMedia Media) {
        this.mMedia = Media;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        BookPageMedia media = mMedia;
        java.lang.String title = null;

        // After setMedia the flags are 0x1, and after invalidateAll they are 0x2. Each gives a
        // non-zero result with 0x3, so the title is read in both cases.
        if ((dirtyFlags & 0x3L) != 0) {



                if (media != null) {
                    // read media.title
                    title = media.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The title, or null when no media is set, goes into videoNumberTv.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoNumberTv, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): media
        flag 1 (0x2L): null
    flag mapping end*/
}
