/*
 * Shows the full book catalogue from a local index file, merged with the user's downloaded-books
 * index, and lets the user add, update, trim or delete a book through a dialog. getBookMap
 * rebuilds the merged map from disk, and the adapter is refilled from it at start and whenever
 * WorkManager reports that a job tagged "AllBookData" or tagged with the app name has reached a
 * matching state. A choice in the dialog leads either to downloadBookWorker, which marks the book
 * as downloading in index-my-books.json and enqueues a unique BookDownloadWorker job keyed by book
 * id, or to removeBookMediaDirectory or deleteSingleBook, which delete folders under root/myBooks.
 * All three read the whole index-my-books.json map, change it, delete the file and write the map
 * back, so that file is the state they share. infoDialog must already have been created by
 * onViewClick before any path that dismisses it runs, and isBookListChange decides whether finish
 * reports a result code.
 */
package com.telsavia.huebermedia.allbook

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.StatFs
import android.text.format.Formatter
import android.view.Menu
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.workDataOf

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsavia.huebermedia.R
import com.telsavia.huebermedia.dashboard.mybook.DialogButtonListener
import com.telsavia.huebermedia.data.Book
import com.telsavia.huebermedia.databinding.ActivityAllBookBinding
import com.telsavia.huebermedia.databinding.DialogAddBookBinding
import com.telsavia.huebermedia.databinding.DialogMyBookBinding
import com.telsavia.huebermedia.utils.SharedPrefs
import com.telsavia.huebermedia.workers.BookDownloadWorker

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat

/**
 * onViewClick overrides the AllBookActionCallBack member, and the adapter receives this activity
 * as its first constructor argument; the companion object holds static handlers that take every
 * piece of state they touch as parameters.
 */
class AllBookActivity : AppCompatActivity(), AllBookActionCallBack {
    private lateinit var binding: ActivityAllBookBinding
    private lateinit var allBookAdapter: AllBookAdapter
    private lateinit var searchView: SearchView
    private lateinit var workManager: WorkManager
    /**
     * Set by the app-name job observer, by removeBookMediaDirectory and by deleteSingleBook; only
     * finish reads it, to decide whether to set a result.
     */
    private var isBookListChange: Boolean = false
    /**
     * Holds the dialog that onViewClick built most recently and is replaced on each click; it is
     * dismissed by the companion's onViewClicked, by downloadBookWorker, by deleteSingleBook and
     * by the update button.
     */
    private lateinit var infoDialog: AlertDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_book)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter gets the absolute path of the cover folder plus the "profile" shared
        // preference, which defaults to "prod" and is cast to String.
        allBookAdapter =
            AllBookAdapter(
                this, File(
                    filesDir,
                    "root/allBooks/cover"
                ).absolutePath,
                SharedPrefs.INSTANCE.get(applicationContext, "profile", "prod") as String
            )
        binding.allBookRecyclerview.adapter = allBookAdapter
        // The list is filled from disk before any worker reports; if neither index file exists
        // yet, the map is empty and the list starts blank.
        allBookAdapter.setBookList(getBookMap())
        allBookAdapter.notifyDataSetChanged()

        workManager = WorkManager.getInstance(applicationContext)

        // Each non-empty emission is handled one WorkInfo at a time, and afterwards pruneWork
        // deletes the records of finished work from WorkManager's store.
        workManager.getWorkInfosByTagLiveData("AllBookData").observe(this, AllBookDashboardObserver({ workInfoList: List<WorkInfo> ->
            if (workInfoList.isNotEmpty()) {
                for (workInfo: WorkInfo in workInfoList) {
                    when (workInfo.state) {
                        WorkInfo.State.RUNNING -> {
                            // The loader appears only while no catalogue index exists, which is
                            // the first load; once an index exists, the old list stays on screen
                            // during a refresh.
                            if (!File(
                                    this.filesDir,
                                    "root/allBooks/index.json"
                                ).exists()
                            ) {
                                binding.loader.visibility = View.VISIBLE
                            }
                        }

                        WorkInfo.State.FAILED -> {
                            // The error toast depends on the loader being visible, so a failure
                            // shows a message only when it interrupts a first load; a failed
                            // refresh of an existing index is silent.
                            if (binding.loader.visibility == View.VISIBLE) {
                                Toast.makeText(
                                    applicationContext,
                                    getString(R.string.api_error_msg),
                                    Toast.LENGTH_LONG
                                ).show()
                                binding.loader.visibility = View.GONE
                            }

                        }

                        WorkInfo.State.SUCCEEDED -> {
                            // On success the map is rebuilt from the index files on disk rather
                            // than from the worker's output data.
                            allBookAdapter.setBookList(getBookMap())
                            allBookAdapter.notifyDataSetChanged()
                            binding.loader.visibility = View.GONE
                        }

                        else -> {}
                    }
                }
                this.workManager.pruneWork()
            }
        }, 0))

        // Matches jobs tagged with the app_name string, which is the tag downloadBookWorker adds,
        // and only in the FAILED, CANCELLED or SUCCEEDED states, so running downloads are not
        // reported here.
        this.workManager.getWorkInfosLiveData(
            WorkQuery.Builder.fromTags(
                listOf(
                    getString(R.string.app_name)
                )
            ).addStates(
                listOf(
                    WorkInfo.State.FAILED,
                    WorkInfo.State.CANCELLED,
                    WorkInfo.State.SUCCEEDED
                )
            ).build()
        ).observe(this, AllBookLiveDataObserver({ workInfoList: List<WorkInfo> ->
            if (workInfoList.isNotEmpty()) {
                for (workInfo: WorkInfo in workInfoList) {
                    // Any finished job, including a cancelled one, counts as a change, so finish
                    // will report a result.
                    isBookListChange = true
                    if (workInfo.state == WorkInfo.State.FAILED) {
                        val errorMsg =
                            workInfo.outputData.getString("BookDetailNotFoundErrorMsg")
                        if (!errorMsg.isNullOrBlank()) {
                            Toast.makeText(
                                applicationContext,
                                errorMsg,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            Toast.makeText(
                                applicationContext,
                                getString(R.string.api_error_msg),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    allBookAdapter.setBookList(getBookMap())
                    // The data is always refreshed, but the adapter is only notified while search
                    // is collapsed or not yet created, so an active filter result is not redrawn
                    // over.
                    if (!this::searchView.isInitialized || this.searchView.isIconified) {
                        allBookAdapter.notifyDataSetChanged()
                    }
                }
                this.workManager.pruneWork()
            }
        }, 0))

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.searchview_menu, menu)
        val searchItem = menu.findItem(R.id.action_search)
        // searchView is assigned only here, which is why the observer in onCreate checks
        // isInitialized before reading it.
        searchView = searchItem.actionView as SearchView
        // Integer.MAX_VALUE lets the expanded search field use the full toolbar width instead of
        // the default capped width.
        searchView.maxWidth = Integer.MAX_VALUE
        // search_src_text is the EditText inside the AppCompat SearchView; the hint is set on it
        // directly.
        val editText = searchView.findViewById<View>(R.id.search_src_text) as EditText
        editText.hint = getString(R.string.search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Every keystroke re-runs the adapter's filter, and returning false leaves the
                // default SearchView handling in place.
                allBookAdapter.filter.filter(newText)
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar Up arrow goes through onBackPressed, so it collapses an open search before
        // it leaves the screen.
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // The first back press collapses an expanded search, and only a back press with search
        // collapsed closes the activity.
        if (!searchView.isIconified) {
            searchView.onActionViewCollapsed()
        } else {
            super.onBackPressed()
        }
    }

    override fun finish() {
        // Result code 1234 is set only when a change was recorded; otherwise the activity keeps
        // its default result.
        if (isBookListChange) {
            this.setResult(1234)
        }
        super.finish()
    }

    // Merges the catalogue index with the downloaded-books index, carrying over download state
    private fun getBookMap(): Map<String, Book> {
        val indexFile = File(
            this.filesDir,
            "root/allBooks/index.json"
        )

        // Starts empty, and only ids already in the catalogue are merged later, so without the
        // catalogue index the result stays empty even when the downloaded-books index has entries.
        var bookMap: MutableMap<String, Book> =
            HashMap()
        val mapType = object : TypeToken<Map<String, Book>>() {}.type
        if (indexFile.exists()) {
            // Lines are joined with no separator; JSON needs no line breaks between tokens, so
            // parsing is unaffected.
            val indexFileJsonString =
                indexFile.bufferedReader().readLines()
                    .joinToString(separator = "")
            // Gson returns null for empty input, and the fallback turns that into an empty map.
            bookMap =
                Gson().fromJson<MutableMap<String, Book>>(
                    indexFileJsonString,
                    mapType
                ) ?: HashMap()
        }

        val myBooksIndexFile = File(
            this.filesDir,
            "root/myBooks/index-my-books.json"
        )
        if (myBooksIndexFile.exists()) {
            val myBooksIndexFileJsonString =
                myBooksIndexFile.bufferedReader().readLines()
                    .joinToString(separator = "")

            val myBookMap: Map<String, Book> =
                Gson().fromJson<Map<String, Book>>(myBooksIndexFileJsonString, mapType)
                    ?: HashMap()

            // Only books present in both maps are changed; a downloaded entry whose id is not in
            // the catalogue is ignored.
            for ((bookId: String, book: Book) in myBookMap) {
                if (bookMap.containsKey(bookId)) {
                    bookMap[bookId]?.isDownloading = book.isDownloading
                    bookMap[bookId]?.isDownLoaded = book.isDownLoaded
                    // Both updated_date values are parsed as yyyy-MM-dd; the !! on the parse
                    // results means an unparsable catalogue date throws.
                    val bookUpdatedDate =
                        SimpleDateFormat("yyyy-MM-dd").parse(bookMap[bookId]!!.updated_date)
                    val myBookUpdatedDate =
                        SimpleDateFormat("yyyy-MM-dd").parse(book.updated_date)
                    // A catalogue date on a later day than the stored one marks an update: the
                    // catalogue's file entries are kept but take the user's autoload flags. Equal
                    // or earlier dates take the else branch, which replaces the book, audio and
                    // video entries with the stored ones.
                    if (bookUpdatedDate!!.after(myBookUpdatedDate)) {
                        bookMap[bookId]?.isUpdateAvailable = true

                        bookMap[bookId]?.files?.book?.autoload = book.files.book.autoload

                        // Audio and video flags are copied only when the stored entry has that
                        // media; if the catalogue entry lacks it, the safe calls skip the
                        // assignment.
                        if (book.files.audio != null) {
                            bookMap[bookId]?.files?.audio?.autoload = book.files.audio?.autoload!!
                        }

                        if (book.files.video != null) {
                            bookMap[bookId]?.files?.video?.autoload = book.files.video?.autoload!!
                        }
                    } else {
                        bookMap[bookId]?.files?.book = book.files.book

                        bookMap[bookId]?.files?.audio = book.files.audio

                        bookMap[bookId]?.files?.video = book.files.video
                    }
                }
            }
        }

        return bookMap
    }

    /**
     * Treats the lack of a capabilities object for the active network as offline, so any network
     * that reports capabilities counts as online.
     */
    private fun isNetworkOffline(): Boolean {
        val connMgr =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities: NetworkCapabilities? =
            connMgr.getNetworkCapabilities(connMgr.activeNetwork)
        return networkCapabilities == null
    }

    private fun showOfflineErrorDialog() {
        // Shows a single OK button whose listener is the ALL_BOOK value of
        // AllBookDialogActionListener.
        MaterialAlertDialogBuilder(this, 0).apply {
            setMessage(R.string.no_network_error_msg)
        }.setPositiveButton(R.string.ok, AllBookDialogActionListener.ALL_BOOK)
        .create().show()
    }

    private fun showNotEnoughSpaceDialog() {
        MaterialAlertDialogBuilder(this, 0).apply {
            setMessage(R.string.notEnoughSpace)
        }.setPositiveButton(R.string.ok, AllBookDialogChoiceListener.ALL_BOOK)
        .create().show()
    }

    /**
     * Order is offline check, free-space check, index update, enqueue, then closing the dialog and
     * the activity; an early return in the first two steps leaves the dialog open.
     */
    private fun downloadBookWorker(
        book: Pair<String, Book>,
        isBook: Boolean,
        isAudio: Boolean,
        isVideo: Boolean,
        totalBytes: Long,
        isNewBookAdd: Boolean
    ) {
        if (this.isNetworkOffline()) {
            this.showOfflineErrorDialog()
            return
        } else {
            val stat = StatFs(this.filesDir.path)
            // Free bytes are the block size times the available block count, for example 4096 ×
            // 1,000,000 = 4,096,000,000. A totalBytes below 1 also shows the space dialog, so a
            // zero-byte request never enqueues work.
            val bytesAvailable: Long = stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
            if (totalBytes < 1 || totalBytes >= bytesAvailable) {
                this.showNotEnoughSpaceDialog()
                return
            } else {
                val indexFile = File(
                    this.filesDir,
                    "root/myBooks/index-my-books.json"
                )
                // Work is enqueued only when this index file already exists; without it, nothing
                // is written or queued and control falls through to the bare return below.
                if (indexFile.exists()) {
                    val mapType =
                        object : TypeToken<MutableMap<String, Book>>() {}.type
                    val indexFileJsonString =
                        indexFile.bufferedReader().readLines()
                            .joinToString(separator = "")
                    val bookMap: MutableMap<String, Book> =
                        Gson().fromJson<MutableMap<String, Book>>(
                            indexFileJsonString,
                            mapType
                        ) ?: HashMap()
                    // The passed Book object, with its in-memory state, replaces any stored entry
                    // for the id and is flagged as downloading before the file is rewritten.
                    bookMap[book.first] = book.second
                    bookMap[book.first]?.isDownloading = true
                    if (indexFile.exists()) {
                        // The file is deleted and then written fresh from the whole map; the
                        // writer is closed right after writing so the content is flushed.
                        indexFile.delete()
                    }
                    val newIndexFile = File(
                        this.filesDir,
                        "root/myBooks/index-my-books.json"
                    )
                    val newIndexFileWriter =
                        BufferedWriter(FileWriter(newIndexFile))
                    newIndexFileWriter.write(bookMap.let { Gson().toJson(it) })
                    newIndexFileWriter.close()

                    // Input data for BookDownloadWorker; RootFilePath is the absolute filesDir
                    // path, and TotalBytes is the same total that passed the space check.
                    val data = workDataOf(
                        "BookIdForMap" to book.first,
                        "BookTitle" to book.second.title,
                        "IsBook" to isBook,
                        "IsAudio" to isAudio,
                        "IsVideo" to isVideo,
                        "IsNewBookAdd" to isNewBookAdd,
                        "RootFilePath" to this.filesDir.absolutePath,
                        "TotalBytes" to totalBytes
                    )

                    // The CONNECTED constraint makes the job wait for a network. The app_name tag
                    // is what the second observer in onCreate queries.
                    val bookDownloadReq: OneTimeWorkRequest =
                        OneTimeWorkRequest.Builder(
                            BookDownloadWorker::class.java
                        ).setConstraints(
                            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                        ).setInputData(
                            data
                        ).addTag(
                            this.getString(R.string.app_name)
                        ).build()

                    // The unique name is the book id and the policy is REPLACE, so a new request
                    // for the same book cancels any pending or running job for it and starts this
                    // one instead.
                    workManager.enqueueUniqueWork(
                        book.first,
                        ExistingWorkPolicy.REPLACE, bookDownloadReq
                    )

                    infoDialog.dismiss()
                    // Setting 1234 directly and finishing returns to the caller without waiting
                    // for the job, even when isBookListChange is still false.
                    this.setResult(1234)
                    this.finish()
                    return
                }

                return
            }
        }
    }

    private fun removeBookMediaDirectory(
        book: Pair<String, Book>,
        position: Int,
        removeAudio: Boolean,
        removeVideo: Boolean
    ) {
        isBookListChange = true
        val removeBook = book.first
        // The environment folder comes from the id: an id containing "__test" uses test, any other
        // id uses prod. For example, "abc__test" maps to root/myBooks/abc/test. Ids must contain
        // "__", because indexOf returns -1 otherwise and substring then throws.
        var environment = "prod"

        if (removeBook.contains("__test")) {
            environment = "test"
        }

        val bookDir =
            File(
                this.filesDir,
                "root/myBooks" + File.separatorChar +
                        removeBook.substring(0, removeBook.indexOf("__")) +
                        File.separatorChar + environment
            )

        // Only the audio and video subfolders are deleted; the book files stay in place.
        if (removeAudio) {
            val newAudioFile = File(bookDir, "audio")
            if (newAudioFile.exists()) {
                newAudioFile.deleteRecursively()
            }
        }
        if (removeVideo) {
            val newVideoFile = File(bookDir, "video")
            if (newVideoFile.exists()) {
                newVideoFile.deleteRecursively()
            }
        }

        val indexFile = File(
            this.filesDir,
            "root/myBooks/index-my-books.json"
        )
        val mapType = object : TypeToken<MutableMap<String, Book>>() {}.type

        if (indexFile.exists()) {
            val indexFileJsonString =
                indexFile.bufferedReader().readLines()
                    .joinToString(separator = "")
            val bookMap: MutableMap<String, Book> =
                Gson().fromJson<MutableMap<String, Book>>(
                    indexFileJsonString,
                    mapType
                ) ?: HashMap()

            // Clearing autoload in the index records that the media is gone; if the id is missing
            // from the index, the safe calls leave the map unchanged before it is rewritten.
            if (removeAudio) {
                bookMap[removeBook]?.files?.audio?.autoload = false
            }

            if (removeVideo) {
                bookMap[removeBook]?.files?.video?.autoload = false
            }

            if (indexFile.exists()) {
                indexFile.delete()
            }
            val newIndexFile = File(
                this.filesDir,
                "root/myBooks/index-my-books.json"
            )
            val newIndexFileWriter =
                BufferedWriter(FileWriter(newIndexFile))
            newIndexFileWriter.write(bookMap.let { Gson().toJson(it) })
            newIndexFileWriter.close()
        }

        if (removeAudio) {
            // Both adapter structures are patched: the filtered list is indexed by position, which
            // can differ from the full map's order while a search is active, and the map is looked
            // up by id.
            allBookAdapter.allBookFilterList[position].second.files.audio?.autoload =
                false
            allBookAdapter.allBookMap[removeBook]?.files?.audio?.autoload = false

        }
        if (removeVideo) {
            allBookAdapter.allBookFilterList[position].second.files.video?.autoload =
                false
            allBookAdapter.allBookMap[removeBook]?.files?.video?.autoload = false

        }
        allBookAdapter.updateAllBookList()
    }

    /**
     * Deletes the whole <base>/<environment> folder using the same id rule as
     * removeBookMediaDirectory, removes the id from the index and resets the row's downloaded
     * state.
     */
    private fun deleteSingleBook(book: Pair<String, Book>, position: Int) {
        isBookListChange = true
        val deleteBook = book.first
        var environment = "prod"

        if (deleteBook.contains("__test")) {
            environment = "test"
        }

        val bookDir = File(
            this.filesDir,
            "root/myBooks" + File.separatorChar +
                    deleteBook.substring(0, deleteBook.indexOf("__")) +
                    File.separatorChar + environment
        )

        if (bookDir.exists()) {
            bookDir.deleteRecursively()
        }

        val indexFile = File(
            this.filesDir,
            "root/myBooks/index-my-books.json"
        )
        val mapType = object : TypeToken<MutableMap<String, Book>>() {}.type

        if (indexFile.exists()) {
            val indexFileJsonString =
                indexFile.bufferedReader().readLines()
                    .joinToString(separator = "")
            val bookMap: MutableMap<String, Book> =
                Gson().fromJson<MutableMap<String, Book>>(
                    indexFileJsonString,
                    mapType
                ) ?: HashMap()

            // Removing an id that is absent leaves the map unchanged, but the file is still
            // rewritten.
            bookMap.remove(deleteBook)

            if (indexFile.exists()) {
                indexFile.delete()
            }
            val newIndexFile = File(
                this.filesDir,
                "root/myBooks/index-my-books.json"
            )
            val newIndexFileWriter =
                BufferedWriter(FileWriter(newIndexFile))
            newIndexFileWriter.write(bookMap.let { Gson().toJson(it) })
            newIndexFileWriter.close()
        }

        // The check matters because the dialog may already have been dismissed before the
        // confirmation dialog calls this method.
        if (infoDialog.isShowing) {
            infoDialog.dismiss()
        }

        // Both the filtered list entry at position and the map entry are flagged, then
        // notifyItemChanged redraws only that row.
        allBookAdapter.allBookFilterList[position].second.isDownLoaded =
            false
        allBookAdapter.allBookMap[deleteBook]?.isDownLoaded = false

        allBookAdapter.updateAllBookList()
        allBookAdapter.notifyItemChanged(position)
    }

    override fun onViewClick(book: Pair<String, Book>, position: Int) {
        val oldAudioState: Boolean
        val oldVideoState: Boolean
        // Free space is measured once per click, and the same text is shown in whichever dialog is
        // built.
        val stat = StatFs(this.filesDir.path)
        val bytesAvailable: Long = stat.getBlockSizeLong() * stat.getAvailableBlocksLong()
        val freeSpaceStr = Formatter.formatFileSize(this, bytesAvailable)
        val freeSpaceVisibleText = "${getString(R.string.free_space)} $freeSpaceStr"

        if (book.second.isDownLoaded) {
            val dialogBinding = DialogMyBookBinding.inflate(layoutInflater)
            dialogBinding.book = book.second

            val imgFileDir =
                File(
                    this.filesDir,
                    "root/allBooks/cover" + File.separatorChar + book.second.cover_img
                )
            if (imgFileDir.exists()) {
                val bitmap = BitmapFactory.decodeFile(imgFileDir.absolutePath)
                dialogBinding.bookCover.setImageBitmap(bitmap)
            }

            // The switches start from the stored autoload flags; oldAudioState and oldVideoState
            // keep those starting values so later handlers can tell what the user changed.
            dialogBinding.bookSwitch.isChecked = book.second.files.book.autoload

            // Media the book lacks gets a disabled switch and an old state of false, so the
            // comparisons below treat it as never downloaded.
            if (book.second.files.audio == null) {
                dialogBinding.bookAudioLabel.setTextColor(Color.parseColor("#999999"))
                dialogBinding.bookAudioSwitch.isEnabled = false

                oldAudioState = false
            } else {
                dialogBinding.bookAudioSwitch.isChecked = book.second.files.audio!!.autoload

                oldAudioState = book.second.files.audio!!.autoload
            }

            if (book.second.files.video == null) {
                dialogBinding.bookVideoLabel.setTextColor(Color.parseColor("#999999"))
                dialogBinding.bookVideoSwitch.isEnabled = false

                oldVideoState = false
            } else {
                dialogBinding.bookVideoSwitch.isChecked = book.second.files.video!!.autoload

                oldVideoState = book.second.files.video!!.autoload
            }

            // The update button is enabled only when an update is available; otherwise it keeps
            // the state it was inflated with.
            if (book.second.isUpdateAvailable) {
                dialogBinding.updateButton.isEnabled = true
                dialogBinding.updateButton.setText(R.string.update_book)
                dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            }

            dialogBinding.freeSpace.text = freeSpaceVisibleText

            // The three switch listeners receive the book, the binding and the original media
            // states, so each one can compare the current switches against what was downloaded.
            dialogBinding.bookSwitch.setOnCheckedChangeListener(AllBookBookCheckedListener(book, dialogBinding, oldAudioState, oldVideoState))

            dialogBinding.bookAudioSwitch.setOnCheckedChangeListener(AllBookMyBookCheckedListener(book, dialogBinding, oldAudioState, oldVideoState, 0))

            dialogBinding.bookVideoSwitch.setOnCheckedChangeListener(AllBookOptionCheckedListener(dialogBinding, oldAudioState, oldVideoState, book))

            dialogBinding.cancel.setOnClickListener(ActivityViewClickListener(this, 0))

            // With the book switch on, the button applies media changes or an update; with it off,
            // it asks for confirmation before deleting the whole book.
            dialogBinding.updateButton.setOnClickListener {
                if (dialogBinding.bookSwitch.isChecked) {
                    val updateAudio = dialogBinding.bookAudioSwitch.isChecked
                    val updateVideo = dialogBinding.bookVideoSwitch.isChecked

                    // When both media exist, removals come first for any media switched from on to
                    // off, then the downloads. For example, old audio on and old video on with
                    // both switched off removes both folders in one call.
                    if (dialogBinding.bookAudioSwitch.isEnabled && dialogBinding.bookVideoSwitch.isEnabled) {
                        if (oldAudioState && !updateAudio && oldVideoState && !updateVideo) {
                            this.removeBookMediaDirectory(book, position, true, true)
                        } else if (oldAudioState && !updateAudio) {
                            this.removeBookMediaDirectory(book, position, true, false)
                        } else if (oldVideoState && !updateVideo) {
                            this.removeBookMediaDirectory(book, position, false, true)
                        }

                        var totalBytes: Long = 0
                        // With an update available, the book and every checked medium are
                        // downloaded again. For example, book 5,000,000 plus audio 20,000,000 with
                        // video unchecked gives totalBytes 25,000,000.
                        if (book.second.isUpdateAvailable) {
                            totalBytes = book.second.files.book.bytes
                            if (dialogBinding.bookAudioSwitch.isChecked) {
                                totalBytes += book.second.files.audio!!.bytes
                            }
                            if (dialogBinding.bookVideoSwitch.isChecked) {
                                totalBytes += book.second.files.video!!.bytes
                            }
                            this.downloadBookWorker(
                                book,
                                true,
                                updateAudio,
                                updateVideo,
                                totalBytes,
                                false
                            )
                        } else {
                            // Without an update, only media switched from off to on are
                            // downloaded. For example, audio 20,000,000 plus video 80,000,000
                            // gives 100,000,000; if nothing was newly enabled, no download starts.
                            if (!oldAudioState && updateAudio && !oldVideoState && updateVideo) {
                                totalBytes = book.second.files.audio!!.bytes + book.second.files.video!!.bytes
                                this.downloadBookWorker(
                                    book,
                                    false,
                                    true,
                                    true,
                                    totalBytes,
                                    false
                                )
                            } else if (!oldAudioState && updateAudio) {
                                totalBytes = book.second.files.audio!!.bytes

                                this.downloadBookWorker(
                                    book,
                                    false,
                                    true,
                                    false,
                                    totalBytes,
                                    false
                                )
                            } else if (!oldVideoState && updateVideo) {
                                totalBytes = book.second.files.video!!.bytes

                                this.downloadBookWorker(
                                    book,
                                    false,
                                    false,
                                    true,
                                    totalBytes,
                                    false
                                )
                            }
                        }
                    } else if (dialogBinding.bookAudioSwitch.isEnabled) {
                        // Only audio exists here. Its bytes are always added, plus the book's
                        // bytes and an isBook flag when an update is available, so checked audio
                        // is fetched again even if it was already present.
                        if (updateAudio) {
                            var totalBytes: Long = 0
                            if (book.second.isUpdateAvailable) {
                                totalBytes = book.second.files.book.bytes
                            }
                            totalBytes += book.second.files.audio!!.bytes

                            this.downloadBookWorker(
                                book,
                                book.second.isUpdateAvailable,
                                true,
                                false,
                                totalBytes,
                                false
                            )
                        } else {
                            // With audio switched off, the audio folder is removed if it had been
                            // downloaded, and the book alone is fetched again only when an update
                            // is available.
                            if (oldAudioState) {
                                this.removeBookMediaDirectory(book, position, true, false)
                            }
                            if (book.second.isUpdateAvailable) {
                                this.downloadBookWorker(
                                    book,
                                    true,
                                    false,
                                    false,
                                    book.second.files.book.bytes,
                                    false
                                )
                            }
                        }
                    } else if (dialogBinding.bookVideoSwitch.isEnabled) {
                        // Same rules as the audio-only branch, applied to a book whose only medium
                        // is video.
                        if (updateVideo) {
                            var totalBytes: Long = 0
                            if (book.second.isUpdateAvailable) {
                                totalBytes = book.second.files.book.bytes
                            }
                            totalBytes += book.second.files.video!!.bytes

                            this.downloadBookWorker(
                                book,
                                book.second.isUpdateAvailable,
                                false,
                                true,
                                totalBytes,
                                false
                            )
                        } else {
                            if (oldVideoState) {
                                this.removeBookMediaDirectory(book, position, false, true)
                            }
                            if (book.second.isUpdateAvailable) {
                                this.downloadBookWorker(
                                    book,
                                    true,
                                    false,
                                    false,
                                    book.second.files.book.bytes,
                                    false
                                )
                            }
                        }
                    }

                    // Checked first because a download that started has already dismissed the
                    // dialog and finished the activity.
                    if (infoDialog.isShowing) {
                        infoDialog.dismiss()
                    }
                } else {
                    // Switching the book off turns this button into the path to the delete
                    // confirmation; nothing is deleted until that dialog is confirmed.
                    this.showDeleteBookDialog(book, position)
                }
            }

            // A new dialog replaces infoDialog on every click, so dismiss calls always reach the
            // latest one.
            infoDialog = AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create()

            infoDialog.show()

        } else {
            // Books that are not downloaded get the add dialog, which has no update or delete
            // logic.
            val dialogBinding = DialogAddBookBinding.inflate(layoutInflater)
            dialogBinding.book = book.second

            val imgFileDir = File(
                this.filesDir,
                "root/allBooks/cover" + File.separatorChar + book.second.cover_img
            )
            if (imgFileDir.exists()) {
                val bitmap = BitmapFactory.decodeFile(imgFileDir.absolutePath)
                dialogBinding.bookCover.setImageBitmap(bitmap)
            }

            // Missing media gets a disabled switch, using the same label color the update button
            // uses when disabled.
            if (book.second.files.audio == null) {
                dialogBinding.bookAudioLabel.setTextColor(Color.parseColor("#999999"))
                dialogBinding.bookAudioSwitch.isEnabled = false

            } else {
                dialogBinding.bookAudioSwitch.isChecked = book.second.files.audio!!.autoload
            }

            if (book.second.files.video == null) {
                dialogBinding.bookVideoLabel.setTextColor(Color.parseColor("#999999"))
                dialogBinding.bookVideoSwitch.isEnabled = false

            } else {
                dialogBinding.bookVideoSwitch.isChecked = book.second.files.video!!.autoload
            }

            dialogBinding.freeSpace.text = freeSpaceVisibleText

            dialogBinding.cancel.setOnClickListener(ActivityViewClickListener(this, 0))

            // The request is the book's bytes plus each checked medium, sent as a new book with
            // isBook true. For example, 5,000,000 + 20,000,000 audio = 25,000,000.
            dialogBinding.addButton.setOnClickListener {
                var totalBytes: Long = book.second.files.book.bytes
                val isAudio: Boolean = dialogBinding.bookAudioSwitch.isChecked
                val isVideo: Boolean = dialogBinding.bookVideoSwitch.isChecked
                if (isAudio) {
                    totalBytes += book.second.files.audio!!.bytes
                }
                if (isVideo) {
                    totalBytes += book.second.files.video!!.bytes
                }

                this.downloadBookWorker(
                    book, true, isAudio, isVideo, totalBytes,
                    true
                )
            }

            infoDialog = AlertDialog.Builder(this)
                .setView(dialogBinding.getRoot())
                .create()

            infoDialog.show()
        }
    }

    private fun showDeleteBookDialog(book: Pair<String, Book>, position: Int) {
        val deleteDialogBuilder = MaterialAlertDialogBuilder(this, 0)
        deleteDialogBuilder.setMessage(R.string.delete_multiple_book_msg)
        // The positive button gets a DialogButtonListener built with this activity, the book, the
        // position and 2; the negative button gets the ALL_BOOK value of
        // AllBookDialogOptionListener.
        deleteDialogBuilder.setPositiveButton(
            R.string.delete,
            DialogButtonListener(this, book, position, 2)
        )
            .setNegativeButton(
                R.string.cancel,
                AllBookDialogOptionListener.ALL_BOOK
            )

        val deleteDialog = deleteDialogBuilder.create()
        deleteDialog.show()
    }

    companion object {
        @JvmStatic
        fun onViewClicked(activity: AllBookActivity, view: View) {
            // Dismisses whichever dialog infoDialog currently holds; the view argument is not
            // used.
            activity.infoDialog.dismiss()
        }

        @JvmStatic
        fun onBookCheckedChanged(
            book: Pair<String, Book>,
            dialogBinding: DialogMyBookBinding,
            oldAudioState: Boolean,
            oldVideoState: Boolean,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Switching the book back on restores the original media states, enables only the
            // media the book has and sets the button to match whether an update is available.
            if (isChecked) {
                dialogBinding.bookAudioSwitch.isChecked = oldAudioState
                dialogBinding.bookVideoSwitch.isChecked = oldVideoState
                dialogBinding.bookAudioSwitch.isEnabled = book.second.files.audio != null
                dialogBinding.bookVideoSwitch.isEnabled = book.second.files.video != null
                if (book.second.isUpdateAvailable) {
                    dialogBinding.updateButton.isEnabled = true
                    dialogBinding.updateButton.setText(R.string.update_book)
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else {
                    dialogBinding.updateButton.isEnabled = false
                    dialogBinding.updateButton.setText(R.string.update_selection)
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                }
            } else {
                // Switching the book off turns the button into a delete action
                dialogBinding.bookAudioSwitch.isChecked = false
                dialogBinding.bookVideoSwitch.isChecked = false
                dialogBinding.bookAudioSwitch.isEnabled = false
                dialogBinding.bookVideoSwitch.isEnabled = false
                dialogBinding.updateButton.isEnabled = true
                dialogBinding.updateButton.setText(R.string.delete_book)
                dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
            }
        }

        @JvmStatic
        fun onMyBookCheckedChanged(
            book: Pair<String, Book>,
            dialogBinding: DialogMyBookBinding,
            oldAudioState: Boolean,
            oldVideoState: Boolean,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // With an update available, any audio toggle leaves the button as "update". Otherwise,
            // with old audio on and old video off, turning audio off while video stays off enables
            // the button in red; turning it back on makes both switches match their old states and
            // disables it. If no condition matches, the button keeps its previous look.
            if (book.second.isUpdateAvailable) {
                dialogBinding.updateButton.setText(R.string.update_book)
                dialogBinding.updateButton.isEnabled = true
                dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            } else {
                dialogBinding.updateButton.setText(R.string.update_selection)
                if (isChecked == oldAudioState && dialogBinding.bookVideoSwitch.isChecked == oldVideoState) {
                    dialogBinding.updateButton.isEnabled = false
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                } else if (isChecked && isChecked != oldAudioState) {
                    dialogBinding.updateButton.isEnabled = true
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else if (!isChecked && (!dialogBinding.bookVideoSwitch.isChecked
                            || dialogBinding.bookVideoSwitch.isChecked == oldVideoState)
                ) {
                    dialogBinding.updateButton.isEnabled = true
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
                }
            }
        }

        @JvmStatic
        fun onOptionCheckedChanged(
            dialogBinding: DialogMyBookBinding,
            oldAudioState: Boolean,
            oldVideoState: Boolean,
            book: Pair<String, Book>,
            buttonView: CompoundButton,
            isChecked: Boolean
        ) {
            // Same rules as onMyBookCheckedChanged with audio and video swapped: here isChecked is
            // the video switch, and the audio switch is read from the binding.
            if (book.second.isUpdateAvailable) {
                dialogBinding.updateButton.setText(R.string.update_book)
                dialogBinding.updateButton.isEnabled = true
                dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            } else {
                dialogBinding.updateButton.setText(R.string.update_selection)
                if (isChecked == oldVideoState && dialogBinding.bookAudioSwitch.isChecked == oldAudioState) {
                    dialogBinding.updateButton.isEnabled = false
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                } else if (isChecked && isChecked != oldVideoState) {
                    dialogBinding.updateButton.isEnabled = true
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else if (!isChecked && (!dialogBinding.bookAudioSwitch.isChecked
                            || dialogBinding.bookAudioSwitch.isChecked == oldAudioState)
                ) {
                    dialogBinding.updateButton.isEnabled = true
                    dialogBinding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
                }
            }
        }

        @JvmStatic
        fun onDashboardDataChanged(callback: (Any?) -> Unit, value: Any?) {
            callback.invoke(value)
        }

        @JvmStatic
        fun onLiveDataChanged(callback: (Any?) -> Unit, value: Any?) {
            callback.invoke(value)
        }

        @JvmStatic
        fun onDialogAction(dialogInterface: DialogInterface, which: Int) {
        }

        @JvmStatic
        fun onDialogChoice(dialogInterface: DialogInterface, which: Int) {
        }

        @JvmStatic
        fun onDialogOption(dialogInterface: DialogInterface, which: Int) {
        }

        @JvmStatic
        fun confirmDeleteBook(
            target: AllBookActivity,
            book: Pair<String, Book>,
            position: Int,
            dialogInterface: DialogInterface,
            which: Int
        ) {
            // Passes the book and position through to deleteSingleBook; the dialog interface and
            // the which argument are not used.
            target.deleteSingleBook(book, position)
        }
    }
}
