/*
 * Displays the pages of a downloaded book and plays each page's media. onCreate reads the book's
 * content JSON from app storage and keeps only the pages of the selected part that are marked to
 * be shown. That list goes to the ViewPager2 adapter, and each page selection pushes the page's
 * media list into the RecyclerView adapter. Audio plays through one shared MediaPlayer, and a
 * main-looper Handler runnable updates the seek bar every second; video is handed to
 * BookPageVideoActivity. The reading position is written back to the index JSON in onStop and
 * returned to the caller in finish.
 */
package com.telsavia.huebermedia.bookpages

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.RadioButton
import android.widget.SeekBar

import androidx.annotation.DimenRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.view.get
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsavia.huebermedia.R
import com.telsavia.huebermedia.allbook.ActivityViewClickListener
import com.telsavia.huebermedia.allbook.AllBookDialogChoiceListener
import com.telsavia.huebermedia.data.Book
import com.telsavia.huebermedia.data.BookDetail
import com.telsavia.huebermedia.data.BookPageDetail
import com.telsavia.huebermedia.data.BookPageMedia
import com.telsavia.huebermedia.databinding.ActivityBookPagesBinding

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

/**
 * Serves as the BookPageMediaCallback for BookPageMediaRVAdapter, which is built with this
 * activity and receives the audio, pause, rewind and video clicks handled below.
 */
class BookPagesActivity : AppCompatActivity(), BookPageMediaCallback {
    lateinit var binding: ActivityBookPagesBinding
    /**
     * Indexes both bookDetail.book_parts and the children of bookPartRg, so the radio button order
     * must match the part order; it starts from the intent extra.
     */
    private var currentBookPart: Int = 0
    /**
     * A position in the filtered page list (the ViewPager index), not a printed page number.
     */
    private var lastVisitedBookPage: Int = 0
    private lateinit var bookDetail: BookDetail
    lateinit var bookViewPagerAdapter: BookViewPagerAdapter
    private lateinit var bookPageMediaRVAdapter: BookPageMediaRVAdapter
    private lateinit var searchView: SearchView
    /**
     * One player is reused for every audio item; it is stopped and reset before another file is
     * loaded and released in onDestroy.
     */
    private var mediaPlayer: MediaPlayer = MediaPlayer()
    /**
     * media_id of the track loaded into the player, or empty when nothing is loaded;
     * onPlayAudioClick compares against it to choose between loading and resuming.
     */
    private var currentPlayingAudioId: String = ""
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    /**
     * Kept across tracks and applied after every start in onPlayAudioClick.
     */
    private var selectedSpeed = 1f
    /**
     * Key of this book in the index map; the text before the first "__" is the book id, and a
     * "__test" part selects the test folder.
     */
    private lateinit var bookIdForMap: String
    /**
     * Book root folder, root/myBooks/<bookId>/<test or prod>; the content, audio and page image
     * paths are all built under it.
     */
    private lateinit var bookDetailFile: File

    // extracting the data from the book content file
    private fun getBookDetail(): BookDetail {
        // For a key "42__test" this resolves to root/myBooks/42/test/book/42_content.json under
        // filesDir.
        val fileObject = File(
            bookDetailFile,
            "book" + File.separatorChar +
                    bookIdForMap.substring(0, bookIdForMap.indexOf("__")) + "_content.json"
        )
        if (fileObject.exists()) {
            val inputStream: InputStream = fileObject.inputStream()
            // The lines are joined with no separator, which is fine because JSON does not need
            // line breaks between tokens.
            val inputString = inputStream.bufferedReader().use { it.readLines().joinToString("") }
            return Gson().fromJson(inputString, BookDetail::class.java)
        } else {
            // A missing content file yields a default BookDetail instead of an exception; onCreate
            // only sets up parts and pages when book_parts is non-empty.
            return BookDetail()
        }
    }

    // extracts the page numbers and page media to show, from the selected book part
    // and store it in pageList(to show)
    private fun showPagesWithMedia(): ArrayList<BookPageDetail> {
        val pageList = ArrayList<BookPageDetail>()
        // Keeps the source order, and hidden pages leave gaps, so page numbers and ViewPager
        // positions differ; the search, updatePageMedia and the saved position all use positions
        // in this list.
        for (page in bookDetail.book_parts[currentBookPart].pages) {
            if (page.show_page)
                pageList.add(page)
        }
        return pageList
    }

    // check the network connectivity
    private fun isNetworkOffline(): Boolean {
        val connectivityService =
            this.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = connectivityService.getNetworkCapabilities(
            connectivityService.activeNetwork
        )
        // A null capabilities object counts as offline, and getNetworkCapabilities gives null when
        // there is no active network; a connected network without internet still counts as online.
        return networkCapabilities == null
    }

    // resets the player and its controls when the audio has finished
    private fun resetAudioPlayer() {
        // Runs from the completion listener. Stop and reset put the player back to idle so the
        // next setDataSource is accepted. Clearing the id makes the next click on the same item
        // load the file again instead of resuming.
        mediaPlayer.stop()
        mediaPlayer.reset()
        bookPageMediaRVAdapter.changePlayingAudioState()
        handler.removeCallbacks(runnable)
        currentPlayingAudioId = ""
        binding.seekBar.progress = 0
        binding.currentTimeTv.text = getString(R.string.initial_time)
        binding.totalTimeTv.text = getString(R.string.initial_time)
    }

    // saving the book last visited page and book part number to the index file on onStop()
    private fun saveBookLastVisitedPage() {

        // The index file maps bookIdForMap keys to Book entries.
        val indexFile = File(filesDir, "root/myBooks/index-my-books.json")
        val stringBuilder = StringBuilder()

        val gson = Gson()
        var map: Map<String, Book> = HashMap()
        val type = object : TypeToken<Map<String, Book>>() {}.type
        // With no index file the map stays empty and nothing is written.
        if (indexFile.exists()) {
            val reader = BufferedReader(InputStreamReader(FileInputStream(indexFile)))
            var inputString = reader.readLine()
            while (inputString != null) {
                stringBuilder.append(inputString)
                inputString = reader.readLine()
            }
            reader.close()
            val parsedMap: Map<String, Book>? = gson.fromJson(stringBuilder.toString(), type)
            // Gson returns null for empty input, hence the fallback to an empty map.
            map = parsedMap ?: HashMap()
        }
        // Only an existing entry is updated; no new entry is created. The Book is changed in place
        // in the parsed map, and then the whole map is serialised back.
        if (map[bookIdForMap] != null) {
            (map[bookIdForMap] as Book).lastVisitedBookPart = currentBookPart
            (map[bookIdForMap] as Book).lastVisitedPagePosition =
                binding.pagesViewpager.currentItem
            if (indexFile.exists())
                indexFile.delete()
            val myBookIndexFile = File(filesDir, "root/myBooks/index-my-books.json")
            val writer = FileWriter(myBookIndexFile)
            val buffer = BufferedWriter(writer)
            buffer.write(gson.toJson(map))
            buffer.close()
        }
    }

    // sets the viewpager and transformations to it
    private fun setViewPagerProperties() {
        // Set the page limit, to load the extra pages in viewpager
        binding.pagesViewpager.offscreenPageLimit = 1

        // The ViewPager2 sets its current child to the full width of the screen. There's no need
        // to apply any animations or styles to the current item.
        // However, we do need to style the peeking next and previous items so there is
        // a "preview" of them.
        // Set the width of the visible area to the next item.
        val nextItemVisiblePx = resources.getDimension(R.dimen.viewpager_next_item_visible)
        // Set margin to the current item.
        val offsetPx = nextItemVisiblePx + resources.getDimension(R.dimen.viewpager_current_item_horizontal_margin)
        // Add extra offset that matching the margin between the two items.
        binding.pagesViewpager.setPageTransformer(
            PageOffsetTransformer(offsetPx)
        )
        // The full-size ViewPager will look too big with the usual horizontal margins, so
        // they are reduced to allow room for the one-item preview.
        binding.pagesViewpager.addItemDecoration(HorizontalMarginItemDecoration(
            this, R.dimen.viewpager_current_item_horizontal_margin)
        )
    }

    // folder and storage paths are initialised
    private fun pathsInitialisation() {
        // Reached only when extras are non-null. The integer extras default to 0, the first part
        // and the first page.
        bookIdForMap = intent.extras!!.getString("BookIdForMap", "")
        currentBookPart = intent.extras!!.getInt("LastVisitedBookPart")
        lastVisitedBookPage = intent.extras!!.getInt("LastVisitedBookPage")
        binding.bookTitle.text = intent.extras!!.getString("BookTitle", "")
        val bookId =
            bookIdForMap.substring(0, bookIdForMap.indexOf("__"))
        val developmentStatus = if (bookIdForMap.contains("__test")) "test" else "prod"
        bookDetailFile =
            File(
                filesDir, "root/myBooks" +
                        File.separatorChar + bookId + File.separatorChar + developmentStatus
            )
    }

    // initialise the seekbar length and start updating its progress
    private fun initializeSeekBar() {
        // The seek bar works in whole seconds; the seek listener multiplies progress by 1000 for
        // seekTo. The first tick is posted one second later.
        binding.seekBar.max = BookPagesActivity_Kt.getSeconds(mediaPlayer)
        handler.postDelayed(runnable, 1000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_pages)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // pathsInitialisation sets bookDetailFile, which the adapter setup below needs, so it must
        // run before that setup.
        if (intent.extras != null) {
            pathsInitialisation()
        }
        handler = Handler(Looper.getMainLooper())
        // Reposts itself every second until removeCallbacks runs on pause, completion, video start
        // or destroy.
        runnable = Runnable {
            binding.seekBar.progress = BookPagesActivity_Kt.getCurrentSeconds(mediaPlayer)
            binding.currentTimeTv.text = BookPagesActivity_Kt.getCurrentDuration(mediaPlayer)
            handler.postDelayed(runnable, 1000)
        }
        mediaPlayer.setOnCompletionListener {
            resetAudioPlayer()
        }


        binding.btn.setOnClickListener(
            ActivityViewClickListener(this, 1)
        )

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags during playback seek. For example, progress 75 seeks to 75000
                // ms. Drags while paused move only the bar.
                if (fromUser && mediaPlayer.isPlaying) {
                    mediaPlayer.seekTo(progress * 1000)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        setViewPagerProperties()

        // Page images are read from <book root>/book/pages and audio files from <book root>/audio.
        bookPageMediaRVAdapter = BookPageMediaRVAdapter(this, bookDetailFile.absolutePath)
        bookViewPagerAdapter = BookViewPagerAdapter(
            bookDetailFile.absolutePath + File.separatorChar + "book" +
                    File.separatorChar + "pages"
        )
        binding.mediaRecyclerview.adapter = bookPageMediaRVAdapter
        binding.pagesViewpager.adapter = bookViewPagerAdapter

        bookDetail = getBookDetail()
        if (bookDetail.book_parts.isNotEmpty()) {
            // Part labels come from the book_part map, keyed by the device language code. With one
            // part the labels are left as they are, and onCreateOptionsMenu keeps the group
            // hidden.
            if (bookDetail.book_parts.size == 3) {
                binding.rb1.text = bookDetail.book_parts[0].book_part[Locale.getDefault().language]
                binding.rb2.text = bookDetail.book_parts[1].book_part[Locale.getDefault().language]
                binding.rb3.text = bookDetail.book_parts[2].book_part[Locale.getDefault().language]
            } else if (bookDetail.book_parts.size == 2) {
                binding.rb1.text = bookDetail.book_parts[0].book_part[Locale.getDefault().language]
                binding.rb2.text = bookDetail.book_parts[1].book_part[Locale.getDefault().language]
                binding.rb3.visibility = View.GONE
            }

            // The part is checked before the change listener is registered further down, so
            // restoring it does not trigger the listener's jump to page 0.
            binding.bookPartRg.run {
                (this[currentBookPart] as RadioButton).isChecked = true
            }
            val pagesWithMedia = showPagesWithMedia()
            bookViewPagerAdapter.bookPageList = pagesWithMedia
            if (pagesWithMedia.isNotEmpty()) {
                // updatePageMedia is called directly because the page change callback is
                // registered only after this point.
                binding.pagesViewpager.setCurrentItem(lastVisitedBookPage, true)
                updatePageMedia(lastVisitedBookPage)
            }
        }

        // register OnPageChangeCallback to update page media on page change
        binding.pagesViewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                updatePageMedia(position)
            }
        })

        // register OnCheckedChangeListener for book part radio buttons
        binding.bookPartRg.setOnCheckedChangeListener { group, checkedId ->
            currentBookPart = group.indexOfChild(group.findViewById(checkedId))
            val pagesWithMedia = showPagesWithMedia()
            bookViewPagerAdapter.bookPageList = pagesWithMedia
            if (pagesWithMedia.isNotEmpty()) {
                binding.pagesViewpager.setCurrentItem(0, true)
                // Called directly so the media refreshes even when the pager is already at
                // position 0.
                updatePageMedia(0)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.searchview_menu, menu)
        val searchItem: MenuItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        // Lets the expanded search field use the full action bar width.
        searchView.maxWidth = Int.MAX_VALUE
        val searchEditText = searchView.findViewById(R.id.search_src_text) as EditText
        searchEditText.hint = getString(R.string.search_page)
        // The search accepts digits only, because the submitted text is parsed with toInt.
        searchEditText.inputType = InputType.TYPE_CLASS_NUMBER
        // The part selector is shown only when there is more than one part.
        if(bookDetail.book_parts.isNotEmpty()) {
            if (bookDetail.book_parts.size > 1)
                binding.bookPartRg.visibility = View.VISIBLE
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Walks the pages in list order and assumes ascending page numbers. With pages 3, 5,
            // 8: query 5 goes to index 1, query 1 goes to index 0, query 6 stops at index 2 and
            // offers page 5 or page 8, and query 10 matches nothing until the last index and goes
            // to page 8.
            override fun onQueryTextSubmit(query: String): Boolean {
                val query = query.toInt()

                val data = bookViewPagerAdapter.bookPageList
                for (i in data.indices) {
                    // if the page number typed by user is equal to any page number in the list
                    // set the viewpager to the particular page
                    if (query == data[i].page) {
                        binding.pagesViewpager.setCurrentItem(i, true)
                        return false;
                    }
                    // if the page number entered is below the first page
                    // go to index 0
                    else if (i == 0 && query < data[0].page) {
                        binding.pagesViewpager.setCurrentItem(i, true)
                        hidePageSearch()
                        return false
                    }
                    // else show which page he want to go using setNeutralButton()
                    // and cancel setNegativeButton()
                    else if(query < data[i].page) {
                        // Here i is at least 1, because i == 0 with a smaller query was handled by
                        // the branch above, so data[i - 1] exists.
                        val previousText = getString(
                            R.string.goto_page,
                            data[i - 1].page
                        )
                        val nextText = getString(
                            R.string.goto_page,
                            data[i].page
                        )
                        val title = getString(
                            R.string.show_page_onsearch,
                            query
                        )
                        MaterialAlertDialogBuilder(this@BookPagesActivity, 0).apply {
                            setTitle(title)
                            setPositiveButton(previousText) { _, _ ->
                                binding.pagesViewpager.setCurrentItem(i - 1, true)
                                hidePageSearch()
                            }
                            setNegativeButton(
                                R.string.cancel, DialogClickListener(this@BookPagesActivity, 0)
                            )
                            setNeutralButton(nextText) { _, _ ->
                                binding.pagesViewpager.setCurrentItem(
                                    i,
                                    true
                                )
                                hidePageSearch()
                            }
                            setCancelable(false)
                            create().show()
                        }
                        // Stops the scan; the dialog buttons now move the pager and close the
                        // search.
                        break
                    }
                    // neither of them match, go to the last page
                    else{
                         // Reached only when the query is above data[i].page; it acts only at the
                         // last index.
                         if(i == data.size - 1){
                            binding.pagesViewpager.setCurrentItem(i, true)
                            hidePageSearch()
                        }
                    }
                }
                // Returning false leaves the SearchView's default submit handling in place.
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean
            {
                return false
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    fun hidePageSearch(){
        // Collapses the search action view back to its icon.
        searchView.onActionViewCollapsed()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        // close the page search first while it is open
        if (!searchView.isIconified){
            hidePageSearch()
        }else
            super.onBackPressed()
    }

    // setting the page number and page media
    private fun updatePageMedia(position: Int) {
        // position must be a valid index into bookPageList; both callers pass indices of the
        // current list.
        if (bookViewPagerAdapter.bookPageList[position].media.isEmpty())
            binding.noMediaTv.visibility = View.VISIBLE
        else
            binding.noMediaTv.visibility = View.GONE

        binding.bookPageNumberTv.text = bookViewPagerAdapter.bookPageList[position].page_name
        bookPageMediaRVAdapter.setBookPageMediaList(bookViewPagerAdapter.bookPageList[position].media)
    }

    // returning back the last visited page and book part number  with finishing current activity
    override fun finish() {
        // The page position is in the filtered list of the current part, which is how onCreate
        // reads LastVisitedBookPage back.
        val intent = Intent()
        intent.putExtra("BookIdForMap", bookIdForMap)
        intent.putExtra("LastVisitedBookPage", binding.pagesViewpager.currentItem)
        intent.putExtra("LastVisitedBookPart", currentBookPart)
        // Position is passed back unchanged from the launching intent.
        intent.putExtra("Position", getIntent().extras!!.getInt("Position"))
        setResult(
            786 ,
            intent
        )
        super.finish()
    }

    override fun onPauseAudioClick() {
        // Pausing keeps the data source and currentPlayingAudioId, so the next play of the same
        // item resumes from the same point.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            handler.removeCallbacks(runnable)
        }
    }

    private fun showOfflineErrorDialog() {
        MaterialAlertDialogBuilder(this, 0).apply {
            setMessage(R.string.no_network_error_msg)
            setPositiveButton(R.string.ok, AllBookDialogChoiceListener.BOOK_PAGES)
            create().show()
        }
    }

    override fun onPlayVideoClick(videoUrl: String, videoThumbnailUrl: String, isVideoLoaded: Boolean) {
        // Audio is paused and its row reset before the video starts; the id is kept, so the same
        // track can resume later.
        if (mediaPlayer.isPlaying) {
            bookPageMediaRVAdapter.changePlayingAudioState()
            mediaPlayer.pause()
            handler.removeCallbacks(runnable)
        }
        // The network is checked only for videos that are not yet loaded.
        if (!isVideoLoaded && isNetworkOffline()) {
            showOfflineErrorDialog()
        } else {
            val intent = Intent(this, BookPageVideoActivity::class.java)
            intent.putExtra("VideoUrl", videoUrl)
            intent.putExtra("VideoThumbnail", videoThumbnailUrl)
            intent.putExtra("IsVideoLoaded", isVideoLoaded)
            startActivity(intent)
        }
    }

    override fun onPlayAudioClick(bookPageMedia: BookPageMedia, isLoaded: Boolean) {
        if (isLoaded) {
            // The player bar appears on the first audio play and then stays visible.
            if(binding.mediaPlayer.visibility == View.GONE)
                binding.mediaPlayer.visibility = View.VISIBLE
            // A different id loads the new file, and the same id resumes the paused track.
            if (currentPlayingAudioId != bookPageMedia.media_id) {
                binding.seekBar.progress = 0
                binding.currentTimeTv.text = getString(R.string.initial_time)
                binding.totalTimeTv.text = getString(R.string.initial_time)

                // Stop and reset are needed only when a track is loaded; otherwise the player is
                // already idle.
                if (currentPlayingAudioId != "") {
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                    currentPlayingAudioId = ""
                }
                try {
                    val pathToPlay = File(
                        bookDetailFile, "audio"
                                + File.separatorChar + bookPageMedia.file_name
                    ).absolutePath
                    mediaPlayer.setDataSource(pathToPlay)
                    // prepare() is synchronous, so the file is prepared on the main thread before
                    // start.
                    mediaPlayer.prepare()
                    mediaPlayer.start()
                    // The id is recorded only after start succeeds. On failure the player goes back
                    // to idle, the row back to play, and the next click tries to load again.
                    currentPlayingAudioId = bookPageMedia.media_id
                    binding.totalTimeTv.text = BookPagesActivity_Kt.getTotalDuration(mediaPlayer)
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                    // Both failure paths reset the player to idle and flip the row back to play,
                    // leaving currentPlayingAudioId empty.
                    mediaPlayer.reset()
                    bookPageMediaRVAdapter.changePlayingAudioState()
                    return
                } catch (e: Exception) {
                    e.printStackTrace()
                    mediaPlayer.reset()
                    bookPageMediaRVAdapter.changePlayingAudioState()
                    return
                }
            } else {
                // to resume playing from current position
                mediaPlayer.start()
            }
            // Applies the stored speed to both fresh and resumed playback.
            mediaPlayer.playbackParams = mediaPlayer.playbackParams.setSpeed(selectedSpeed)
            // Sets the bar length from the current track and starts the per-second updates.
            initializeSeekBar()
        } else {
            MaterialAlertDialogBuilder(this, 0).apply {
                setMessage(R.string.audioNotAvailable)
                setPositiveButton(R.string.ok, AllBookDialogChoiceListener.BOOK_PAGES_ALTERNATE)
                create().show()
            }
        }
    }

    /**
     * Shows the speed menu anchored to the given view.
     */
    private fun onSpeedButtonClick(activity : BookPagesActivity, view : View){
        val popup = PopupMenu(activity, view)
        popup.menuInflater.inflate(R.menu.playback_speed_menu, popup.menu)
        // Change playback speed when a menu item is selected
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // selectedSpeed is stored, and applied at once only while audio plays (a non-zero
                // speed starts a paused player), so a later play in onPlayAudioClick keeps it.
                R.id.action_normal ->
                {if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(1f)
                // The normal speed writes a fixed label instead of using the menu title.
                activity.binding.btn.text = "1.0x"
                activity.selectedSpeed = 1f}
                R.id.action_0_5x -> {
                    // The speed is parsed from the item title: "1.5x" becomes 1.5f, so each title
                    // must be a number followed by x.
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }
                R.id.action_0_75x -> {
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }
                R.id.action_1_25x -> {
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }
                R.id.action_1_5x -> {
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }
                R.id.action_1_75 -> {
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }
                R.id.action_2x -> {
                    val newSpeed = item.title.toString().removeSuffix("x").toFloat()
                    if (activity.mediaPlayer.isPlaying) activity.mediaPlayer.playbackParams  = activity.mediaPlayer.playbackParams.setSpeed(newSpeed)
                    activity.binding.btn.text = item.title
                    activity.selectedSpeed = newSpeed
                }

            }
            true
        }
        // Showing the popup menu
        popup.show()
    }

    override fun onBackwardAudioClick() {
        // Rewinds to the start without changing the play or pause state.
        mediaPlayer.seekTo(0)

    }

    override fun onDestroy() {
        // Stops playback and the ticking first, then releases the player, after which it cannot be
        // used again.
        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
            handler.removeCallbacks(runnable)
        }
        mediaPlayer.release()

        super.onDestroy()
    }

    override fun onStop() {
        // Saving in onStop writes the position every time the activity leaves the screen, not only
        // on finish.
        saveBookLastVisitedPage()
        super.onStop()
    }

    companion object {
        // speed button click (ActivityViewClickListener)
        @JvmStatic
        fun onViewClicked(activity: BookPagesActivity, view: View) {
            // Static entry for the speed button, forwarding to the private handler with the
            // activity and the anchor view.
            activity.onSpeedButtonClick(activity, view)
        }

        // OK of the offline dialog (AllBookDialogChoiceListener.BOOK_PAGES)
        @JvmStatic
        fun onDialogChoice(dialogInterface: DialogInterface, which: Int) {
        }

        // OK of the audio not available dialog (AllBookDialogChoiceListener.BOOK_PAGES_ALTERNATE)
        @JvmStatic
        fun onAlternateDialogChoice(dialogInterface: DialogInterface, which: Int) {
        }

        // cancel of the page search dialog (DialogClickListener)
        @JvmStatic
        fun onSearchDialogCancel(activity: BookPagesActivity, dialogInterface: DialogInterface, which: Int) {
            // Closes the page search when the search dialog is cancelled.
            activity.hidePageSearch()
        }
    }

    // Assign spacing between two items
    // ViewPager2 won't inherently have margin, since it assigns its items' size to match its own.
    // RecyclerView commonly deals with margin like this, since it's just a general Android class.
    // Adds the specified margin around the items in the ViewPager items
    class HorizontalMarginItemDecoration(context: Context, @DimenRes horizontalMarginRes: Int) :
        RecyclerView.ItemDecoration() {
        /**
         * getDimension returns pixels. toInt() drops the fraction.
         */
        private val horizontalMarginInPx: Int =
            context.resources.getDimension(horizontalMarginRes).toInt()

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Each item gets the margin on both sides, so two neighbouring items are separated by
            // twice the margin. PageOffsetTransformer receives the visible-peek width plus one
            // margin to account for this.
            outRect.right = horizontalMarginInPx
            outRect.left = horizontalMarginInPx
        }
    }
}
