/*
 * Feeds a pager one image per book page, read from that page's image file in a fixed directory. A
 * missing file falls back to a gray fill. The page list is replaced as a whole, and each bind
 * decodes its file again.
 */
package com.telsavia.huebermedia.bookpages;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.data.BookPageDetail;
import com.telsavia.huebermedia.databinding.ItemBookViewPagerBinding;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class BookViewPagerAdapter extends RecyclerView.Adapter<BookViewPagerAdapter.BookPagesViewHolder> {

    /**
     * Empty until setBookPageList is called, so the pager starts with no pages.
     */
    private List<BookPageDetail> bookPageList;

    private final String pageDirectoryPath;

    public BookViewPagerAdapter(String pageDirectoryPath) {
        this.pageDirectoryPath = pageDirectoryPath;
        this.bookPageList = Collections.emptyList();
    }

    public final List<BookPageDetail> getBookPageList() {
        return this.bookPageList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.bookPageList.size();
    }

    /**
     * Swaps in the new list and refreshes every page, since no per-item diff is done.
     */
    public final void setBookPageList(List<BookPageDetail> value) {
        this.bookPageList = value;
        notifyDataSetChanged();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public BookPagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBookViewPagerBinding binding = ItemBookViewPagerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new BookPagesViewHolder(binding);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(BookPagesViewHolder holder, int position) {
        // page_img is resolved against pageDirectoryPath, e.g. directory /p and page_img 1.jpg
        // give /p/1.jpg.
        File file = new File(this.pageDirectoryPath, this.bookPageList.get(position).getPage_img());
        if (file.exists()) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and that null is
            // passed straight to the image view.
            holder.getItemBookViewPagerBinding().bookPage.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } else {
            // Setting the placeholder here also replaces a bitmap that an earlier page left on a
            // recycled holder.
            holder.getItemBookViewPagerBinding().bookPage.setImageResource(R.color.gray);
        }
    }

    public final class BookPagesViewHolder extends RecyclerView.ViewHolder {

        private final ItemBookViewPagerBinding itemBookViewPagerBinding;

        public BookPagesViewHolder(ItemBookViewPagerBinding itemBookViewPagerBinding) {
            super(itemBookViewPagerBinding.getRoot());
            this.itemBookViewPagerBinding = itemBookViewPagerBinding;
        }

        public final ItemBookViewPagerBinding getItemBookViewPagerBinding() {
            return this.itemBookViewPagerBinding;
        }
    }
}
