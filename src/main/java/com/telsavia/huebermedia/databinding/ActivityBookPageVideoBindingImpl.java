/*
 * Concrete binding for activity_book_page_video that fills the three typed view fields from the
 * array mapBindings returns and holds a dirty flag for rebinds. The layout binds no variables:
 * setVariable stores nothing, onFieldChange reports no change, and executeBindings only resets the
 * flag. The constructor ends by calling invalidateAll, so a rebind is requested as soon as the
 * binding exists.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.telsavia.huebermedia.R;

public class ActivityBookPageVideoBindingImpl extends ActivityBookPageVideoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow layout order: player 1, thumbnail 2, loader 3, with slot 0 left for
        // the root.
        sViewsWithIds.put(R.id.fullscreen_player_view, 1);
        sViewsWithIds.put(R.id.videoThumbnail, 2);
        sViewsWithIds.put(R.id.loader, 3);
    }
    @NonNull
    private final FrameLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityBookPageVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityBookPageVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slots; for example, the
        // loader comes second but is read from slot 3.
        super(bindingComponent, root, 0
            , (PlayerView) bindings[1]
            , (CircularProgressIndicator) bindings[3]
            , (ImageView) bindings[2]
            );
        // The root is cast to FrameLayout, so changing the layout's root type would throw
        // ClassCastException here.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0, and the lock keeps this write in step with the reads in
                // hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings just marks them clean.
            mDirtyFlags = 0;
        }
    }
}
