/*
 * Binds a Book to the add-book dialog layout. The constructor maps the view tree into a 22-slot
 * array, hands the views to DialogAddBookBinding and schedules a first pass. setBook stores the
 * book and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both request a rebind.
 * executeBindings later takes and clears the bits under the object's lock. When either bit is set,
 * it walks book, files, detail and size with null checks and writes the title, the subtitle and
 * three sizes into five text views.
 */
package com.telsavia.huebermedia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telsavia.huebermedia.R;

public class DialogAddBookBindingImpl extends DialogAddBookBinding {

    /**
     * No included sub-layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to fixed slots in the bindings array. Slots 0 to 5 are left for the root and
     * the five text views whose tags are cleared in the constructor, so the views known only by id
     * take slots 6 to 21.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.dialog_header, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.dialog_title, 8);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(R.id.book_cover, 10);
        sViewsWithIds.put(R.id.book_label, 11);
        sViewsWithIds.put(R.id.book_check, 12);
        sViewsWithIds.put(R.id.divider1, 13);
        sViewsWithIds.put(R.id.book_audio_label, 14);
        sViewsWithIds.put(R.id.book_audio_switch, 15);
        sViewsWithIds.put(R.id.divider2, 16);
        sViewsWithIds.put(R.id.book_video_label, 17);
        sViewsWithIds.put(R.id.book_video_switch, 18);
        sViewsWithIds.put(R.id.divider3, 19);
        sViewsWithIds.put(R.id.free_space, 20);
        sViewsWithIds.put(R.id.add_button, 21);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks root once into an Object array of length 22 (slots 0 to 21), and the
     * private constructor then picks views out by slot.
     */
    public DialogAddBookBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private DialogAddBookBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow DialogAddBookBinding's constructor parameter order, not slot order, and
        // a view of another type at a slot fails here with ClassCastException. The 0 means no
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[21]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.SwitchCompat) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ScrollView) bindings[9]
            );
        // Clears the tags that marked these bound views in the layout, now that mapBindings has
        // located them.
        this.bookAudioSize.setTag(null);
        this.bookSize.setTag(null);
        this.bookTitle.setTag(null);
        this.bookType.setTag(null);
        this.bookVideoSize.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Records this binding on the root view so that later lookups from that view find this
        // object.
        setRootTag(root);
        // Sets bit 0x2 and requests a pass, so the five text views are written once even if
        // setBook is never called; in that case they receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs, so a pending 0x1 bit is replaced. That is harmless because 0x2
        // alone still passes the 0x3 mask in executeBindings and rereads everything.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the all-ones start value before invalidateAll
            // first runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 1 is accepted; any other id returns false without side effects, and a non-Book
        // value for id 1 throws ClassCastException at the cast.
        boolean variableSet = true;
        // 1 is the variable id of book
        if (1 == variableId) {
            setBook((com.telsavia.huebermedia.data.Book) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBook(@Nullable com.telsavia.huebermedia.data.Book Book) {
        // Only the dirty bit is guarded by the lock, not the field write. notifyPropertyChanged(1)
        // tells this binding's property listeners that id 1 changed, and requestRebind schedules
        // executeBindings.
        this.mBook = Book;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is observed, so a field change never marks this
        // binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock: a setBook that runs during this pass sets a fresh bit
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String bookFilesAudioSize = null;
        java.lang.String bookFilesVideoSize = null;
        java.lang.String bookSubtitle = null;
        java.lang.String bookFilesBookSize = null;
        com.telsavia.huebermedia.data.BookFileDetail bookFilesVideo = null;
        com.telsavia.huebermedia.data.BookFiles bookFiles = null;
        com.telsavia.huebermedia.data.Book book = mBook;
        java.lang.String bookTitle = null;
        com.telsavia.huebermedia.data.BookFileDetail bookFilesBook = null;
        com.telsavia.huebermedia.data.BookFileDetail bookFilesAudio = null;

        // Either bit (0x1 book set, 0x2 invalidate all) rereads every value. For example, after
        // setBook alone 0x1 & 0x3 = 1, so the block runs; with flags 0 it is skipped.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read book
                    book = mBook;
                // A null book leaves bookFiles null, so every detail and size below resolves to
                // null. Each level is checked on its own, so a missing audio detail nulls only the
                // audio size.
                if (book != null) {
                    // read book.files
                    bookFiles = book.getFiles();
                    // read book.subtitle
                    bookSubtitle = book.getSubtitle();
                    // read book.title
                    bookTitle = book.getTitle();
                }


                    // read book.files.book
                    bookFilesBook = bookFiles != null ? bookFiles.getBook() : null;
                    // read book.files.video
                    bookFilesVideo = bookFiles != null ? bookFiles.getVideo() : null;
                    // read book.files.audio
                    bookFilesAudio = bookFiles != null ? bookFiles.getAudio() : null;


                    // read book.files.book.size
                    bookFilesBookSize = bookFilesBook != null ? bookFilesBook.getSize() : null;
                    // read book.files.video.size
                    bookFilesVideoSize = bookFilesVideo != null ? bookFilesVideo.getSize() : null;
                    // read book.files.audio.size
                    bookFilesAudioSize = bookFilesAudio != null ? bookFilesAudio.getSize() : null;
        }
        // Uses the same mask as the read block, so views are written exactly when values were
        // read, with null passed through as the text. The subtitle goes to the bookType view.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookAudioSize, bookFilesAudioSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookSize, bookFilesBookSize);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookTitle, bookTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookType, bookSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bookVideoSize, bookFilesVideoSize);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): book
        flag 1 (0x2L): null
    flag mapping end*/
}
