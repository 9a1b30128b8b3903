/*
 * Shows a profile-filtered list of books in a RecyclerView, with an add-book row at the end that
 * is left out in multi-select mode. setMyBookList rebuilds the key and Book row list from a map
 * and records which rows are downloading books, keyed by book key. The progress and
 * download-result methods use that index to change rows in place and notify them with a payload.
 * Row holders read the adapter's list, selection and mode directly. They forward clicks to
 * MyBookActionCallback, and view and cancel clicks go through BookClickListener.
 */
package com.telsavia.huebermedia.dashboard.mybook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.Book;
import com.telsavia.huebermedia.data.BookFileDetail;
import com.telsavia.huebermedia.databinding.ItemAddBookBinding;
import com.telsavia.huebermedia.databinding.ItemMyBookBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

public final class MyBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When this is "prod", setMyBookList keeps only keys containing "__prod", and every listed row
     * gets the prod-style update and info controls.
     */
    private final String currentProfile;
    private final Context context;
    /**
     * Rows in the map's iteration order. A book's index here equals its adapter position, and the
     * add-book row sits at index size().
     */
    private ArrayList<Pair<String, Book>> myBookList;
    /**
     * The last map passed to setMyBookList, held by reference, including entries the prod filter
     * left out of the rows.
     */
    private Map<String, Book> myBookMap;
    private final MyBookActionCallback callback;
    private final String coverDirectoryPath;

    /**
     * Maps a book key to its row index, for books that were downloading at the last rebuild. A key
     * is removed when its download result arrives, and the whole index is rebuilt after a row is
     * removed.
     */
    private final Map<String, Integer> downloadingBookPositionsMap;
    /**
     * Holds the checked pairs. contains and remove use Kotlin Pair equality, so a pair matches
     * when both its key and its Book are equal.
     */
    private final ArrayList<Pair<String, Book>> selectedItems;
    /**
     * True in edit mode. Rows then show checkboxes instead of action buttons, the add-book row is
     * dropped, and view, cancel, info and update clicks are ignored.
     */
    private boolean multiSelect;

    public MyBookAdapter(Context context, MyBookActionCallback callback, String coverDirectoryPath, String currentProfile) {
        this.context = context;
        this.callback = callback;
        this.coverDirectoryPath = coverDirectoryPath;
        this.currentProfile = currentProfile;
        myBookList = new ArrayList<>();
        myBookMap = new HashMap<>();
        selectedItems = new ArrayList<>();
        downloadingBookPositionsMap = new LinkedHashMap<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout IDs serve as view types. The add-book row takes the index just past the last
        // book: with 3 books, position 3 gets the add-book layout.
        return position == myBookList.size() ? R.layout.item_add_book : R.layout.item_my_book;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == R.layout.item_my_book) {
            ItemMyBookBinding itemMyBookBinding = ItemMyBookBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MyBookViewHolder(itemMyBookBinding, callback);
        }
        ItemAddBookBinding itemAddBookBinding = ItemAddBookBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new AddBookViewHolder(itemAddBookBinding, callback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The add-book row has no book to bind.
        if (position < myBookList.size()) {
            MyBookViewHolder myBookViewHolder = (MyBookViewHolder) holder;
            // bind runs first, so the visibility set below replaces the infoImg visibility that
            // bind chose.
            myBookViewHolder.bind(position);
            // Prod-style controls apply when the whole profile is prod or this key is a prod
            // entry. If an update is available, the update button replaces the info icon;
            // otherwise the info icon shows. In multi-select mode both stay hidden.
            if ("prod".equals(currentProfile) || myBookList.get(position).getFirst().contains("__prod")) {
                    if (myBookList.get(position).getSecond().isUpdateAvailable()) {
                        myBookViewHolder.getItemMyBookBinding().updateBtn.setVisibility(multiSelect ? View.GONE : View.VISIBLE);
                        myBookViewHolder.getItemMyBookBinding().infoImg.setVisibility(View.GONE);
                    } else {
                        myBookViewHolder.getItemMyBookBinding().updateBtn.setVisibility(View.GONE);
                        myBookViewHolder.getItemMyBookBinding().infoImg.setVisibility(multiSelect ? View.GONE : View.VISIBLE);
                        myBookViewHolder.getItemMyBookBinding().infoImg.setImageResource(R.drawable.ic_info);
                    }
            }else{
                // Non-prod rows never show the update button. They mark an available update with
                // the filled test icon and leave infoImg visibility as bind set it.
                myBookViewHolder.getItemMyBookBinding().updateBtn.setVisibility(View.GONE);
                if(myBookList.get(position).getSecond().isUpdateAvailable()) {
                    myBookViewHolder.getItemMyBookBinding().infoImg.setImageResource(R.drawable.ic_test_filled);
                }else{
                    myBookViewHolder.getItemMyBookBinding().infoImg.setImageResource(R.drawable.ic_test);
                }
            }
            // The overlay is shown only while the book is downloading. Its bar is refreshed on
            // each rebind that updateDownloadProgress triggers.
            if (myBookList.get(position).getSecond().isDownloading()) {
                myBookViewHolder.getItemMyBookBinding().loaderProgress.setProgress(myBookList.get(position).getSecond().getProgress());
                myBookViewHolder.getItemMyBookBinding().loaderLayout.setVisibility(View.VISIBLE);
            } else {
                myBookViewHolder.getItemMyBookBinding().loaderLayout.setVisibility(View.GONE);
            }
            // The cover is decoded on the main thread during binding, from coverDirectoryPath
            // joined with the book's cover_img. A missing file falls back to a gray fill.
            File myBookDirectory = new File(coverDirectoryPath, myBookList.get(position).getSecond().getCover_img());
            if (myBookDirectory.exists()) {
                Bitmap bitmapImage = BitmapFactory.decodeFile(myBookDirectory.getAbsolutePath());
                myBookViewHolder.getItemMyBookBinding().bookImg.setImageBitmap(bitmapImage);
            } else {
                myBookViewHolder.getItemMyBookBinding().bookImg.setImageResource(R.color.gray);
            }
        }
    }

    @Override
    public int getItemCount() {
        // In multi-select mode the add-book row is dropped: 3 books give 3 rows instead of 4.
        if (multiSelect)
            return myBookList.size();
        return myBookList.size() + 1;
    }

    public void setMyBookList(Map<String, Book> bookMap) {
        this.myBookMap = bookMap;
        myBookList.clear();
        // Row indices depend on the new list, so the old index is cleared rather than merged.
        downloadingBookPositionsMap.clear();

        for (Map.Entry<String, Book> entry : bookMap.entrySet()) {
            String key = entry.getKey();
            Book value = entry.getValue();

            // Under the "prod" profile only keys passing the "__prod" check are listed, and only
            // listed books enter the key-to-row index. Other profiles list every entry.
            if ("prod".equals(currentProfile)) {
                if (key.contains("__prod"))
                    myBookList.add(new Pair<>(key, value));
                else
                    continue;
            } else {
                myBookList.add(new Pair<>(key, value));
            }

            // The row just appended is at size()-1, so entries skipped by the prod filter do not
            // shift the recorded index.
            if (value.isDownloading())
                downloadingBookPositionsMap.put(key, myBookList.size() - 1);
        }

        // A full refresh, because the new map can add, drop or reorder any row.
        notifyDataSetChanged();
    }

    /**
     * Keys not in the index are ignored, and indices past the end of the list are skipped. For
     * example, {"a__prod": 40} for a book on row 2 sets its progress to 40 and rebinds row 2 with
     * Unit as payload.
     */
    public void updateDownloadProgress(Map<String, Integer> progressMap) {
        for (Map.Entry<String, Integer> entry : progressMap.entrySet()) {
            if (downloadingBookPositionsMap.containsKey(entry.getKey())) {
                if (downloadingBookPositionsMap.get(entry.getKey()) < myBookList.size()) {
                    myBookList.get(downloadingBookPositionsMap.get(entry.getKey())).getSecond().setProgress(entry.getValue());
                    notifyItemChanged(downloadingBookPositionsMap.get(entry.getKey()), Unit.INSTANCE);
                }
            }
        }
    }

    /**
     * Marks the book downloaded, stops its loader and always sets the book file to autoload. With
     * autoplayChecked, audio and video each take their checked value, including false. Without it,
     * only the checked files become true and the others keep their value. For example, audio true
     * and video false set video false with autoplay on, but leave video unchanged with autoplay
     * off.
     */
    public void updateDownloadResultSuccess(String bookId, boolean audioChecked, boolean videoChecked, boolean autoplayChecked) {
        if (downloadingBookPositionsMap.containsKey(bookId)) {
            int position = downloadingBookPositionsMap.get(bookId);
            if (position < myBookList.size()) {
                Book book = myBookList.get(position).getSecond();
                book.setDownLoaded(true);
                book.setDownloading(false);
                book.getFiles().getBook().setAutoload(true);
                if (autoplayChecked) {
                    BookFileDetail audio = book.getFiles().getAudio();
                    if (audio != null)
                        audio.setAutoload(audioChecked);
                    BookFileDetail video = book.getFiles().getVideo();
                    if (video != null)
                        video.setAutoload(videoChecked);
                } else {
                    if (audioChecked) {
                        BookFileDetail audio = book.getFiles().getAudio();
                        if (audio != null)
                            audio.setAutoload(true);
                    }
                    if (videoChecked) {
                        BookFileDetail video = book.getFiles().getVideo();
                        if (video != null)
                            video.setAutoload(true);
                    }
                }
                // Clearing the flag makes the next bind show the info icon instead of the update
                // button.
                if (book.isUpdateAvailable()) {
                    book.setUpdateAvailable(false);
                }

                book.setProgress(0);
                notifyItemChanged(position, Unit.INSTANCE);
            }
            // The key leaves the index even when its row was out of range, so later progress for
            // that key is ignored.
            downloadingBookPositionsMap.remove(bookId);
        }
    }

    /**
     * The row is kept with its loader reset if the book's folder exists on disk, and removed
     * otherwise.
     */
    public void updateDownloadResultFailure(String bookId) {
        if (downloadingBookPositionsMap.containsKey(bookId)) {
            int position = downloadingBookPositionsMap.get(bookId);
            if (position < myBookList.size()) {
                // Keys containing "__test" map to the test folder; all other keys map to prod.
                String environment = bookId.contains("__test") ? "test" : "prod";
                File parent = context.getFilesDir();
                StringBuilder build = new StringBuilder("root/myBooks");
                build.append(File.separatorChar);
                // The folder name is the key up to its first "__", so "abc__prod" gives
                // root/myBooks/abc/prod under the app's files directory.
                String bookFolderName = bookId.substring(0, bookId.indexOf("__"));
                build.append(bookFolderName);
                build.append(File.separatorChar);
                build.append(environment);
                File bookDir = new File(parent, build.toString());
                if (bookDir.exists()) {
                    myBookList.get(position).getSecond().setDownloading(false);
                    myBookList.get(position).getSecond().setProgress(0);
                    notifyItemChanged(downloadingBookPositionsMap.get(bookId), Unit.INSTANCE);
                } else {
                    // Removing the row moves every later row up by one, so the index is rebuilt
                    // before the removal is notified.
                    myBookList.remove(position);
                    updateDownloadingBookPositionsMapOnRemoval();
                    notifyItemRemoved(position);
                }
            }
            downloadingBookPositionsMap.remove(bookId);
        }
    }

    /**
     * Rebuilds the index by scanning each row's downloading flag, so every stored index matches
     * the row's current place in the list.
     */
    public void updateDownloadingBookPositionsMapOnRemoval() {
        downloadingBookPositionsMap.clear();
        for (int i = 0; i < myBookList.size(); i++) {
            if (myBookList.get(i).getSecond().isDownloading()) {
                downloadingBookPositionsMap.put(myBookList.get(i).getFirst(), i);
            }
        }
    }

    /**
     * Also drops every selection, then rebinds all rows so the add-book row and action buttons
     * come back. onBookChecked is not called with the emptied count.
     */
    public final void clearEditMode() {
        multiSelect = false;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps any earlier selection and rebinds every row to show checkboxes.
     */
    public void setEditMode() {
        multiSelect = true;
        notifyDataSetChanged();
    }

    /**
     * Toggles the pair in the selection and reports the new size: checking two books and then
     * unchecking one reports 1, 2, then 1.
     */
    private void selectItem(Pair<String, Book> book) {
        if (selectedItems.contains(book)) {
            selectedItems.remove(book);
        } else {
            selectedItems.add(book);
        }
        callback.onBookChecked(selectedItems.size());
    }

    /**
     * An inner class, so bind reads the enclosing adapter's rows, selection and mode directly.
     */
    public final class MyBookViewHolder extends RecyclerView.ViewHolder {

        private final ItemMyBookBinding itemMyBookBinding;
        private final MyBookActionCallback callback;

        public MyBookViewHolder(ItemMyBookBinding itemMyBookBinding, MyBookActionCallback callback) {
            super(itemMyBookBinding.getRoot());

            this.itemMyBookBinding = itemMyBookBinding;
            this.callback = callback;
        }

        public final MyBookActionCallback getCallback() {
            return callback;
        }

        /**
         * Each bind replaces every listener on the row, so the listeners capture the pair now at
         * this position rather than a recycled row's book.
         */
        public void bind(int position) {
            Pair<String, Book> book = myBookList.get(position);

            itemMyBookBinding.setBook(book.getSecond());

            // manage selection..
            if (multiSelect) {
                itemMyBookBinding.checkbox.setVisibility(View.VISIBLE);
                // The checked state comes from the selection, so a recycled row does not keep
                // another book's checkmark.
                itemMyBookBinding.checkbox.setChecked(selectedItems.contains(book));

                // hide action buttons
                itemMyBookBinding.infoImg.setVisibility(View.GONE);
                itemMyBookBinding.nextImg.setVisibility(View.GONE);
                itemMyBookBinding.cancelImg.setVisibility(View.GONE);
            } else {
                itemMyBookBinding.checkbox.setVisibility(View.GONE);

                // show action buttons
                itemMyBookBinding.infoImg.setVisibility(View.VISIBLE);
                itemMyBookBinding.nextImg.setVisibility(View.VISIBLE);
                itemMyBookBinding.cancelImg.setVisibility(View.VISIBLE);
            }

            // Listeners pass on the row's position at click time, since removing a row shifts the
            // later rows without binding them again.
            itemView.setOnClickListener(new BookClickListener(MyBookAdapter.this, this, book, position));

            // Both the info icon and the update button lead to onInfoClick. The click is ignored
            // in edit mode or while the holder has no adapter position.
            itemMyBookBinding.infoImg.setOnClickListener(view -> {
                if (!multiSelect && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                    callback.onInfoClick(book, getBindingAdapterPosition());
            });

            itemMyBookBinding.updateBtn.setOnClickListener(view -> {
                if (!multiSelect && getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                    callback.onInfoClick(book, getBindingAdapterPosition());
            });

            // Tapping the loader overlay of a downloading book asks for a cancel through
            // BookClickListener's kind 1.
            itemMyBookBinding.loaderLayout.setOnClickListener(new BookClickListener(MyBookAdapter.this, book, this, position));

            // This listener does not check multiSelect; it relies on the checkbox being visible
            // only in edit mode.
            itemMyBookBinding.checkbox.setOnClickListener(view -> {
                        MyBookAdapter.this.selectItem(book);
                    }
            );
        }

        /**
         * multiSelect is read at click time, so a row bound before edit mode began still ignores
         * clicks once edit mode is on.
         */
        public static void handleViewClick(MyBookAdapter adapter, MyBookViewHolder holder, Pair book, int position, View view) {
            if (!adapter.multiSelect && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                holder.callback.onViewClick(book, holder.getBindingAdapterPosition());
        }

        public static void handleCancelClick(MyBookAdapter adapter, Pair book, MyBookViewHolder holder, int position, View view) {
            if (!adapter.multiSelect && holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                // A cancel is reported only while progress is under 90: at 89 the callback fires,
                // at 90 nothing happens.
                if (((Book) book.getSecond()).getProgress() < 90)
                    holder.callback.onCancelClick(book, holder.getBindingAdapterPosition());
            }
        }

        public ItemMyBookBinding getItemMyBookBinding() {
            return itemMyBookBinding;
        }
    }

    public final class AddBookViewHolder extends RecyclerView.ViewHolder {
        public AddBookViewHolder(ItemAddBookBinding itemAddBookBinding, MyBookActionCallback callback) {
            super(itemAddBookBinding.getRoot());

            // The add-book row holds no book and only forwards taps.
            itemView.setOnClickListener(view -> callback.onAddBookClick());
        }
    }

    /**
     * Returns the live selection list, so it changes with later checkbox clicks and is emptied by
     * clearEditMode.
     */
    public ArrayList<Pair<String, Book>> getCheckedBooks() {
        return selectedItems;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The live row list. Changes made through it update neither the download index nor the
     * RecyclerView.
     */
    public ArrayList<Pair<String, Book>> getMyBookList() {
        return this.myBookList;
    }

    public Map<String, Book> getMyBookMap() {
        return this.myBookMap;
    }

    public MyBookActionCallback getCallback() {
        return callback;
    }

    public Map<String, Integer> getDownloadingBookPositionsMap() {
        return downloadingBookPositionsMap;
    }
}
