/*
 * Lists one book page's media as rows: the audio layout for items whose type is exactly "audio",
 * and the video layout for every other item. Each bind checks whether the item's file exists on
 * disk, picks a filled or outlined icon, and captures that flag and the position in the row's
 * click listeners. The adapter tracks the playing audio item by media id and position. Play, pause
 * and video clicks update that state and rebind the affected rows before reporting through
 * BookPageMediaCallback.
 */
package com.telsavia.huebermedia.bookpages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageMedia;
import com.telsavia.huebermedia.databinding.ItemBookPageAudioBinding;
import com.telsavia.huebermedia.databinding.ItemBookPageVideoBinding;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class BookPageMediaRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Root for all local media: audio at audio/<file_name>, video at video/<file_name>, and video
     * previews at book/thumbnails/<preview>.
     */
    private final String bookDirectoryPath;

    private final BookPageMediaCallback bookPageMediaCallback;

    /**
     * Starts empty, so no rows show until setBookPageMediaList is called.
     */
    private List<BookPageMedia> bookPageMediaList;

    /**
     * Set by a play click when the file exists and cleared by changePlayingAudioState.
     * onBindViewHolder compares each audio item's media id against it to decide which row shows
     * pause.
     */
    private String currentPlayingAudioId;
    /**
     * Position last set by a play click, starting at -1. changePlayingAudioState and the next play
     * click use it to rebind the previously playing row.
     */
    private int playingAudioPosition;

    public BookPageMediaRVAdapter(BookPageMediaCallback bookPageMediaCallback, String bookDirectoryPath) {
        this.bookPageMediaCallback = bookPageMediaCallback;
        this.bookDirectoryPath = bookDirectoryPath;
        this.bookPageMediaList = Collections.emptyList();
        this.currentPlayingAudioId = "";
        this.playingAudioPosition = -1;
    }

    /**
     * Replaces the whole list and rebinds every row. The playing id and position are kept, so an
     * item in the new list with a matching media id is still drawn as playing.
     */
    public final void setBookPageMediaList(List<BookPageMedia> value) {
        this.bookPageMediaList = value;
        notifyDataSetChanged();
    }

    public final String getBookDirectoryPath() {
        return this.bookDirectoryPath;
    }

    public final BookPageMediaCallback getBookPageMediaCallback() {
        return this.bookPageMediaCallback;
    }

    public final List<BookPageMedia> getBookPageMediaList() {
        return this.bookPageMediaList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.bookPageMediaList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // The view type is the layout resource id itself. Objects.equals tolerates a null type,
        // and null, like "Audio" or "video", yields the video layout.
        return Objects.equals(this.bookPageMediaList.get(position).getType(), "audio") ? R.layout.item_book_page_audio : R.layout.item_book_page_video;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != R.layout.item_book_page_audio) {
            ItemBookPageVideoBinding videoBinding = ItemBookPageVideoBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new BookPageVideoViewHolder(videoBinding);
        }
        ItemBookPageAudioBinding audioBinding = ItemBookPageAudioBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BookPageAudioViewHolder(audioBinding);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type test as getItemViewType, so the holder cast below matches the holder
        // created for this position's type.
        if (Objects.equals(this.bookPageMediaList.get(position).getType(), "audio")) {
            BookPageAudioViewHolder bookPageAudioViewHolder = (BookPageAudioViewHolder) holder;
            // Example: with bookDirectoryPath /b and file_name a.mp3, the row checks
            // /b/audio/a.mp3. A present file gets the filled play icon and a missing one gets the
            // outline icon.
            if (new File(this.bookDirectoryPath, "audio" + File.separatorChar + this.bookPageMediaList.get(position).getFile_name()).exists()) {
                bookPageAudioViewHolder.bind(position, true);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().playAudioIv.setImageResource(R.drawable.ic_play);
            } else {
                bookPageAudioViewHolder.bind(position, false);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().playAudioIv.setImageResource(R.drawable.ic_play_outline);
            }
            // All three buttons are set in both branches because recycled holders may carry the
            // other state.
            if (Objects.equals(this.currentPlayingAudioId, this.bookPageMediaList.get(position).getMedia_id())) {
                // This row holds the playing item, so it offers pause and backward instead of
                // play.
                bookPageAudioViewHolder.getItemBookPageAudioBinding().playAudioIv.setVisibility(View.GONE);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().pauseAudioIv.setVisibility(View.VISIBLE);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().backwardAudioIv.setVisibility(View.VISIBLE);
                return;
            } else {
                bookPageAudioViewHolder.getItemBookPageAudioBinding().playAudioIv.setVisibility(View.VISIBLE);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().pauseAudioIv.setVisibility(View.GONE);
                bookPageAudioViewHolder.getItemBookPageAudioBinding().backwardAudioIv.setVisibility(View.GONE);
                return;
            }
        }
        BookPageVideoViewHolder bookPageVideoViewHolder = (BookPageVideoViewHolder) holder;
        // The flag bound here decides whether a tap plays the local file under the video folder or
        // uses the item's hyperlink.
        if (new File(this.bookDirectoryPath, "video" + File.separatorChar + this.bookPageMediaList.get(position).getFile_name()).exists()) {
            bookPageVideoViewHolder.bind(position, true);
            bookPageVideoViewHolder.getItemBookPageVideoBinding().videoIv.setImageResource(R.drawable.ic_video_filled);
        } else {
            bookPageVideoViewHolder.bind(position, false);
            bookPageVideoViewHolder.getItemBookPageVideoBinding().videoIv.setImageResource(R.drawable.ic_video_outline);
        }
    }

    /**
     * Clearing the id makes the rebound last-playing row show play again. playingAudioPosition is
     * not reset, so later calls rebind that same row.
     */
    public final void changePlayingAudioState() {
        this.currentPlayingAudioId = "";
        notifyItemChanged(this.playingAudioPosition);
    }

    /**
     * Audio row that wraps its binding; bind wires the play, pause and backward buttons for one
     * position.
     */
    public final class BookPageAudioViewHolder extends RecyclerView.ViewHolder {

        private final ItemBookPageAudioBinding itemBookPageAudioBinding;

        public BookPageAudioViewHolder(ItemBookPageAudioBinding itemBookPageAudioBinding) {
            super(itemBookPageAudioBinding.getRoot());
            this.itemBookPageAudioBinding = itemBookPageAudioBinding;
        }

        /**
         * Resets the playing state first, which schedules the old row to redraw with play, then
         * reports the pause to the callback.
         */
        private static final void onPauseClick(BookPageMediaRVAdapter adapter, View view) {
            adapter.changePlayingAudioState();
            adapter.getBookPageMediaCallback().onPauseAudioClick();
        }

        /**
         * When the file exists, this marks the row as playing. notifyItemChanged only schedules
         * rebinds, so both the old and new rows are redrawn after the id and position change.
         * Example: with row 2 playing, tapping row 5 rebinds row 2 showing play and row 5 showing
         * pause. Without a local file the state is untouched, and the callback still gets the item
         * with isFileExists false.
         */
        private static final void onPlayClick(boolean isFileExists, BookPageMediaRVAdapter adapter, int position, View view) {
            if (isFileExists) {
                adapter.notifyItemChanged(adapter.playingAudioPosition);
                adapter.currentPlayingAudioId = adapter.getBookPageMediaList().get(position).getMedia_id();
                adapter.playingAudioPosition = position;
                adapter.notifyItemChanged(position);
            }
            adapter.getBookPageMediaCallback().onPlayAudioClick(adapter.getBookPageMediaList().get(position), isFileExists);
        }

        /**
         * Runs on every bind and replaces the buttons' listeners. Each new listener keeps this
         * position and file flag, which stay correct only until the row is next rebound.
         */
        public final void bind(int position, boolean isFileExists) {
            this.itemBookPageAudioBinding.setMedia(BookPageMediaRVAdapter.this.getBookPageMediaList().get(position));
            this.itemBookPageAudioBinding.playAudioIv.setOnClickListener(new BookPageClickListener(isFileExists, BookPageMediaRVAdapter.this, position));
            // With kind 0, BookPageMediaClickListener calls dispatchPauseClick on this adapter.
            this.itemBookPageAudioBinding.pauseAudioIv.setOnClickListener(new BookPageMediaClickListener(BookPageMediaRVAdapter.this, 0));
            this.itemBookPageAudioBinding.backwardAudioIv.setOnClickListener(view -> {
                BookPageMediaRVAdapter.this.getBookPageMediaCallback().onBackwardAudioClick();
            });
        }

        public static void dispatchPlayClick(boolean isFileExists, BookPageMediaRVAdapter adapter, int position, View view) {
            onPlayClick(isFileExists, adapter, position, view);
        }

        /**
         * Public entry used by BookPageMediaClickListener's kind 0 for the pause button.
         */
        public static void dispatchPauseClick(BookPageMediaRVAdapter adapter, View view) {
            onPauseClick(adapter, view);
        }

        public final ItemBookPageAudioBinding getItemBookPageAudioBinding() {
            return this.itemBookPageAudioBinding;
        }
    }

    /**
     * Video row that wraps its binding; bind wires the video icon's click for one position.
     */
    public final class BookPageVideoViewHolder extends RecyclerView.ViewHolder {

        private final ItemBookPageVideoBinding itemBookPageVideoBinding;

        public BookPageVideoViewHolder(ItemBookPageVideoBinding itemBookPageVideoBinding) {
            super(itemBookPageVideoBinding.getRoot());
            this.itemBookPageVideoBinding = itemBookPageVideoBinding;
        }

        /**
         * Any playing audio is cleared first, so its row goes back to play before the video
         * starts. With a local file, the callback gets the file's absolute path and an empty
         * preview. Otherwise it gets the item's hyperlink string and an absolute thumbnail path,
         * e.g. /b/book/thumbnails/p.jpg for directory /b and preview p.jpg.
         */
        private static final void onItemClick(BookPageMediaRVAdapter adapter, boolean isFileExists, int position, View view) {
            adapter.changePlayingAudioState();
            if (isFileExists) {
                BookPageMediaCallback bookPageMediaCallback = adapter.getBookPageMediaCallback();
                String absolutePath = new File(adapter.getBookDirectoryPath(), "video" + File.separatorChar + adapter.getBookPageMediaList().get(position).getFile_name()).getAbsolutePath();
                bookPageMediaCallback.onPlayVideoClick(absolutePath, "", isFileExists);
                return;
            }
            BookPageMediaCallback callback = adapter.getBookPageMediaCallback();
            String hyperlinkObj = adapter.getBookPageMediaList().get(position).getHyperlinkObj();
            String previewPath = new File(adapter.getBookDirectoryPath(), "book" + File.separatorChar + "thumbnails" + File.separatorChar + adapter.getBookPageMediaList().get(position).getPreview()).getAbsolutePath();
            callback.onPlayVideoClick(hyperlinkObj, previewPath, isFileExists);
        }

        public final void bind(int position, boolean isFileExists) {
            this.itemBookPageVideoBinding.setMedia(BookPageMediaRVAdapter.this.getBookPageMediaList().get(position));
            this.itemBookPageVideoBinding.videoIv.setOnClickListener(new BookPageClickListener(BookPageMediaRVAdapter.this, isFileExists, position));
        }

        public static void dispatchItemClick(BookPageMediaRVAdapter adapter, boolean isFileExists, int position, View view) {
            onItemClick(adapter, isFileExists, position, view);
        }

        public final ItemBookPageVideoBinding getItemBookPageVideoBinding() {
            return this.itemBookPageVideoBinding;
        }
    }
}
