/*
 * Concrete binding for activity_book_pages that finds sixteen views by id through mapBindings and
 * passes them, reordered, to the parent constructor. A single dirty flag tracks whether a rebind
 * is due: invalidateAll sets it and requests a rebind, and executeBindings clears it. The layout
 * has no variables, so setVariable keeps nothing and onFieldChange always reports no change.
 */
package com.telsavia.huebermedia.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telsavia.huebermedia.R;

public class ActivityBookPagesBindingImpl extends ActivityBookPagesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 follow the layout order of the views, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.book_part_rg, 1);
        sViewsWithIds.put(R.id.rb_1, 2);
        sViewsWithIds.put(R.id.rb_2, 3);
        sViewsWithIds.put(R.id.rb_3, 4);
        sViewsWithIds.put(R.id.book_title, 5);
        sViewsWithIds.put(R.id.pages_viewpager, 6);
        sViewsWithIds.put(R.id.book_page_number_tv, 7);
        sViewsWithIds.put(R.id.line, 8);
        sViewsWithIds.put(R.id.no_media_tv, 9);
        sViewsWithIds.put(R.id.media_recyclerview, 10);
        sViewsWithIds.put(R.id.media_player, 11);
        sViewsWithIds.put(R.id.shadow_view, 12);
        sViewsWithIds.put(R.id.current_time_tv, 13);
        sViewsWithIds.put(R.id.seek_bar, 14);
        sViewsWithIds.put(R.id.total_time_tv, 15);
        sViewsWithIds.put(R.id.btn, 16);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ActivityBookPagesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root plus the sixteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityBookPagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument reads the slot of its view, so the order here differs from the slots; for
        // example, bookPageNumberTv is the first argument but comes from slot 7, and btn is the
        // fourth but comes from slot 16.
        super(bindingComponent, root, 0
            , (TextView) bindings[7]
            , (RadioGroup) bindings[1]
            , (TextView) bindings[5]
            , (TextView) bindings[16]
            , (TextView) bindings[13]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[11]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[9]
            , (ViewPager2) bindings[6]
            , (RadioButton) bindings[2]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[4]
            , (SeekBar) bindings[14]
            , (View) bindings[12]
            , (TextView) bindings[15]
            );
        // The root is cast to ConstraintLayout, so the layout's root element must stay of that
        // type.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last so that all fields are set before a rebind is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock covers only the flag write, and requestRebind runs outside it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from -1 or 1 and false only after executeBindings has set the flag to
            // zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id without storing anything, because this layout has no bound
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to evaluate, clearing the flag is the whole rebind.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
