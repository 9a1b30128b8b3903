/*
 * Connects an audio row of a book page to a BookPageMedia. setMedia stores the media, raises dirty
 * bit 0x1 and schedules a rebind, and invalidateAll raises bit 0x2. executeBindings copies the
 * media title into audioTitleTv. The play, pause and backward images and the label are only
 * located, not bound. The dirty bits sit in one long that is read and written under this object's
 * lock.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageMedia;

public class ItemBookPageAudioBindingImpl extends ItemBookPageAudioBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is not listed here: audioTitleTv is reached through its binding tag, which the
        // constructor clears afterwards.
        sViewsWithIds.put(R.id.audio_label_tv, 2);
        sViewsWithIds.put(R.id.audio_action_layout, 3);
        sViewsWithIds.put(R.id.backward_audio_iv, 4);
        sViewsWithIds.put(R.id.play_audio_iv, 5);
        sViewsWithIds.put(R.id.pause_audio_iv, 6);
        sViewsWithIds.put(R.id.line, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemBookPageAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemBookPageAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow field order, so the slot numbers jump: audioActionLayout is slot 3,
        // audioLabelTv slot 2 and audioTitleTv slot 1.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            );
        this.audioTitleTv.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting a pending 0x1 bit loses nothing, since 0x2 also passes the 0x3 test
                // in executeBindings.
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
            // The snapshot and the clear happen together under the lock. A setMedia that lands
            // after this point raises a fresh bit and is picked up by the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        BookPageMedia media = mMedia;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null media leaves title null, and that null is still passed to setText below.
                if (media != null) {
                    // read media.title
                    title = media.getTitle();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.audioTitleTv, title);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): media
        flag 1 (0x2L): null
    flag mapping end*/
}
