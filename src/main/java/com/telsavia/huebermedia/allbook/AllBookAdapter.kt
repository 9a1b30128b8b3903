/*
 * Shows a searchable list of books, built from a map keyed by book key, in a RecyclerView.
 * setBookList stores the map, copies its entries into a full list and shows that list. In the
 * "prod" profile only keys containing "__prod" are copied. updateAllBookList rebuilds the full
 * list from the stored map. The filter narrows the full list by a case-insensitive text match and
 * swaps in the shown list when its results are published. Each row is bound by position from the
 * shown list, and clicks pass the entry and its position to the callback.
 */
package com.telsavia.huebermedia.allbook

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.telsavia.huebermedia.R
import com.telsavia.huebermedia.data.Book
import com.telsavia.huebermedia.databinding.ItemAllBookBinding
import java.io.File
import java.util.ArrayList
import java.util.Locale

class AllBookAdapter(
    private val callback: AllBookActionCallBack,
    private val coverDirectoryPath: String,
    private val currentProfile: String
) : RecyclerView.Adapter<AllBookAdapter.AllBookViewHolder>(), Filterable {

    /**
     * Last map given to setBookList; updateAllBookList reads it again to rebuild the full list.
     */
    var allBookMap: Map<String, Book> = hashMapOf()
        private set
    /**
     * Full list after the profile rule; the filter always searches this list, never the shown one.
     */
    private var allBookList: ArrayList<Pair<String, Book>> = arrayListOf()
    /**
     * Entries the rows display; getItemCount, onBindViewHolder and click handling all index into
     * this list, so positions always refer to it.
     */
    var allBookFilterList: ArrayList<Pair<String, Book>> = arrayListOf()
        private set

    fun setBookList(bookMap: Map<String, Book>) {
        allBookMap = bookMap

        allBookFilterList.clear()
        allBookList.clear()

        // The "prod" profile only lists books whose key is marked for production
        allBookMap.forEach { (bookKey, bookData) ->
            if (currentProfile == "prod") {
                if (bookKey.contains("__prod")) {
                    allBookList.add(Pair(bookKey, bookData))
                }
            } else {
                allBookList.add(Pair(bookKey, bookData))
            }
        }

        // From here the shown list and the full list are the same object until publishResults
        // assigns a different list.
        allBookFilterList = allBookList
    }

    /**
     * Only the full list is refilled here and the shown list is not reassigned, so rows reflect it
     * only while both names hold the same object.
     */
    fun updateAllBookList() {
        allBookList.clear()
        allBookMap.forEach { (bookKey, bookData) ->
            if (currentProfile == "prod") {
                if (bookKey.contains("__prod")) {
                    allBookList.add(Pair(bookKey, bookData))
                }
            } else {
                allBookList.add(Pair(bookKey, bookData))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AllBookViewHolder {
        return AllBookViewHolder(
            ItemAllBookBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            callback
        )
    }

    override fun onBindViewHolder(holder: AllBookViewHolder, position: Int) {
        holder.bind(position)

        // The cover is read from the file named by cover_img inside coverDirectoryPath; if no such
        // file exists the row shows gray instead.
        val coverImg = File(coverDirectoryPath, allBookFilterList[position].second.cover_img)

        if (coverImg.exists()) {
            holder.itemAllBookBinding.bookImg.setImageBitmap(
                BitmapFactory.decodeFile(
                    coverImg.absolutePath
                )
            )
        } else {
            holder.itemAllBookBinding.bookImg.setImageResource(R.color.gray)
        }

        if (allBookFilterList[position].second.isDownloading)
            holder.itemAllBookBinding.loaderLayout.visibility = View.VISIBLE
        else
            holder.itemAllBookBinding.loaderLayout.visibility = View.GONE

        // Downloaded with an update gives the filled info icon, downloaded without one gives the
        // plain info icon, and not downloaded gives the next arrow.
        if (allBookFilterList[position].second.isDownLoaded) {
            if (allBookFilterList[position].second.isUpdateAvailable) {
                holder.itemAllBookBinding.nextImg.setImageResource(R.drawable.ic_info_filled)
            } else {
                holder.itemAllBookBinding.nextImg.setImageResource(R.drawable.ic_info)
            }

        } else {
            holder.itemAllBookBinding.nextImg.setImageResource(R.drawable.ic_next)
        }

        // The test marker depends only on the key containing "__test". Resource 0 clears the
        // image, so a recycled row keeps no icon from an earlier book.
        if (allBookFilterList[position].first.contains("__test")) {
            if (allBookFilterList[position].second.isUpdateAvailable) {
                holder.itemAllBookBinding.testImg.setImageResource(R.drawable.ic_test_filled)
            } else {
                holder.itemAllBookBinding.testImg.setImageResource(R.drawable.ic_test)
            }
        } else {
            holder.itemAllBookBinding.testImg.setImageResource(0)
        }
    }

    override fun getItemCount(): Int {
        return allBookFilterList.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults? {

                // An empty query returns the whole full list; otherwise the query is lower-cased
                // once, e.g. "Kot" becomes "kot" and matches the title "Kotlin Basics".
                val charString = constraint.toString().lowercase(Locale.ROOT)
                // Built on the filter's worker thread; the shown list changes only in publishResults.
                val filterList = if (charString.isEmpty()) {
                    allBookList
                } else {
                    val filteredList: ArrayList<Pair<String, Book>> = arrayListOf()
                    allBookList.forEach {
                        // A book matches if any of the three fields contains the query;
                        // search_tags is compared through its toString() text.
                        if (it.second.title.lowercase(Locale.ROOT).contains(charString) ||
                            it.second.subtitle.lowercase(Locale.ROOT).contains(charString) ||
                            it.second.search_tags.toString().lowercase(Locale.ROOT)
                                .contains(charString)
                        ) {
                            filteredList.add(it)
                        }
                    }
                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filterList
                return filterResults
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                // The published list replaces the shown list wholesale, so every row is rebound
                // with notifyDataSetChanged.
                allBookFilterList = results?.values as ArrayList<Pair<String, Book>>
                notifyDataSetChanged()
            }

        }
    }

    inner class AllBookViewHolder(
        val itemAllBookBinding: ItemAllBookBinding,
        val callback: AllBookActionCallBack
    ) :
        RecyclerView.ViewHolder(itemAllBookBinding.root) {
        fun bind(position: Int) {
            // Only the data-binding variable is set here; onBindViewHolder sets the images after
            // this call.
            itemAllBookBinding.book = allBookFilterList[position].second
            itemView.setOnClickListener {
                // The row's current position is looked up when clicked, as rows may have moved
                // since they were bound.
                val clickedPosition = bindingAdapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION)
                    callback.onViewClick(allBookFilterList[clickedPosition], clickedPosition)
            }
        }
    }
}
