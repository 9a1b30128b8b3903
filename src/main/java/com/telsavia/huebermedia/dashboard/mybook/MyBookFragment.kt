/*
 * Lists the user's downloaded books and handles their downloads, cancellations, media removal and
 * deletion. getMyBookMapFromJsonFile merges the local index root/myBooks/index-my-books.json with
 * the catalog index root/allBooks/index.json to flag available updates, then hands the result to
 * MyBookAdapter. Each action from the info dialog, the cancel dialog or the contextual delete mode
 * changes the adapter's list and rewrites the local index from it. Downloads run as unique
 * WorkManager work named by the book id. An observer copies RUNNING progress into progressMap, and
 * a coroutine started in onResume and cancelled in onPause pushes that map to the adapter every
 * 600 ms.
 */
package com.telsavia.huebermedia.dashboard.mybook

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.StatFs
import android.text.format.Formatter
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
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
import com.telsavia.huebermedia.allbook.AllBookActivity
import com.telsavia.huebermedia.allbook.AllBookBookCheckedListener
import com.telsavia.huebermedia.allbook.AllBookDialogActionListener
import com.telsavia.huebermedia.allbook.AllBookDialogChoiceListener
import com.telsavia.huebermedia.allbook.AllBookDialogOptionListener
import com.telsavia.huebermedia.allbook.AllBookMyBookCheckedListener
import com.telsavia.huebermedia.allbook.AllBookOptionCheckedListener
import com.telsavia.huebermedia.bookpages.BookPagesActivity
import com.telsavia.huebermedia.bookpages.DialogClickListener
import com.telsavia.huebermedia.dashboard.DashboardViewModel
import com.telsavia.huebermedia.data.Book
import com.telsavia.huebermedia.databinding.DialogMyBookBinding
import com.telsavia.huebermedia.databinding.FragmentMyBookBinding
import com.telsavia.huebermedia.utils.SharedPrefs
import com.telsavia.huebermedia.workers.BookDownloadWorker

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.lang.reflect.Type
import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passed to MyBookAdapter as its callback in onViewCreated. The private helpers below are also
 * reached from the companion functions, which take this fragment as an argument.
 */
class MyBookFragment : Fragment(), MyBookActionCallback {

    /**
     * Assigned in onCreateView. Being lateinit, it throws if read before the view exists.
     */
    private lateinit var binding: FragmentMyBookBinding
    private lateinit var myBookAdapter: MyBookAdapter
    private lateinit var workManager: WorkManager
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    /**
     * Assigned at the end of onInfoClick. downloadBookWorker and deleteSingleBook dismiss it, and
     * both are reached from that dialog's update button, so a dialog has been created by the time
     * they run.
     */
    private lateinit var infoDialog: AlertDialog
    /**
     * Replaced by a new progress loop on every onResume and cancelled in onPause. onResume always
     * comes before onPause, so the lateinit is set before cancel is called.
     */
    private lateinit var job: Job
    /**
     * Book id to the last progress value reported by a RUNNING worker. The work observer and
     * downloadBookWorker write it on the main thread, while the repeating job reads it from a
     * Dispatchers.Default coroutine.
     */
    private val progressMap = HashMap<String, Int>()
    /**
     * Non-null while the contextual delete mode is open. onBookChecked dereferences it with !!, so
     * it must only run while the mode is active.
     */
    private var actionMode: ActionMode? = null
    /**
     * Drives the multi-select delete mode. The observer in onViewCreated starts it when the view
     * model reports edit mode.
     */
    private val actionModeCallback = object : ActionMode.Callback {
        // Called when the action mode is created; startActionMode() was called
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            val inflater: MenuInflater = mode.menuInflater
            // Fills the contextual bar with the single delete action that onActionItemClicked
            // handles.
            inflater.inflate(R.menu.my_book_delete_menu, menu)
            return true
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return true // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Every item is reported as handled. Delete only opens the confirmation when at least
            // one book is checked, so an empty selection does nothing.
            return when (item.itemId) {
                R.id.action_delete -> {
                    if (myBookAdapter.checkedBooks.isNotEmpty()) {
                        deleteMultipleBookDialog()
                    }
                    true
                }
                else -> true
            }
        }

        // Called when the user exits the action mode
        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs on every way out of the mode: the Cancel buttons, the confirm handlers in the
            // companion and onStop all call finish(). It resets both the shared flag and the
            // adapter's selection.
            dashboardViewModel.editModeValue = false
            myBookAdapter.clearEditMode()
        }
    }


    /**
     * Asks for confirmation before a multi-book delete. setCancelable(false) forces a choice
     * between the buttons, and Cancel also closes the action mode, so the selection is dropped.
     */
    private fun deleteMultipleBookDialog() {
        val confirmDelete = MaterialAlertDialogBuilder(requireContext()).apply {
            setCancelable(false)
            setMessage(R.string.delete_multiple_book_msg)
            setPositiveButton(R.string.delete, DialogClickListener(this@MyBookFragment, 1))
            setNegativeButton(R.string.cancel) { dialog, which ->
                actionMode?.finish()
            }
        }.create()
        confirmDelete.show()
    }

    /**
     * Builds the map shown in the list. Returns an empty map when the local index is missing or
     * parses to null. Catalog entries are only used to compare dates and copy file sizes into
     * matching local books. Books absent from the catalog keep whatever isUpdateAvailable value
     * was stored for them.
     */
    private fun getMyBookMapFromJsonFile(): Map<String, Book> {
        var allBookMap: Map<String, Book> = HashMap()
        val fileAllBookIndexJson = File(requireActivity().filesDir, "root/allBooks/index.json")
        var myBookMap: Map<String, Book> = HashMap()
        if (fileAllBookIndexJson.exists()) {
            val allJsonString = StringBuilder()
            val allInputStream = fileAllBookIndexJson.inputStream()
            val allBufferReader = allInputStream.bufferedReader()
            var allBook: Map<String, Book>? = null
            var allReceiveString: String?
            val allBookMapTypeToken: Type = object : TypeToken<Map<String, Book>>() {}.type
            // Lines are joined without separators. JSON does not depend on line breaks, so the
            // parsed result is the same.
            while (allBufferReader.readLine().also { allReceiveString = it } != null) {
                allJsonString.append(allReceiveString)
            }
            allBufferReader.close()
            allBook = Gson().fromJson<Map<String, Book>>(allJsonString.toString(), allBookMapTypeToken)
            // Gson returns null for an empty file, so an empty catalog file behaves like a missing
            // one.
            allBookMap = if (allBook == null) HashMap() else allBook!!
        }
        val file = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        if (file.exists()) {
            val jsonString = StringBuilder()
            val inputStream = file.inputStream()
            val bufferReader = inputStream.bufferedReader()
            var receiveString: String? = null

            var myBook: Map<String, Book>? = null
            val myBookMapTypeToken: Type = object : TypeToken<Map<String, Book>>() {}.type
            while (bufferReader.readLine().also { receiveString = it } != null) {
                jsonString.append(receiveString)
            }
            bufferReader.close()
            myBook = Gson().fromJson<Map<String, Book>>(jsonString.toString(), myBookMapTypeToken)
            myBookMap = if (myBook == null) HashMap() else myBook!!
            for ((key, value) in myBookMap) {
                if (allBookMap.containsKey(key)) {
                    // Both dates use the yyyy-MM-dd pattern. Text that does not match makes parse
                    // throw ParseException, which is not caught here.
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    val allBookUpdateDate = sdf.parse(allBookMap[key]!!.updated_date)

                    val myBookUpdateDate = sdf.parse(value.updated_date)
                    // Uses a strict comparison. A catalog date one day later than the local one
                    // flags an update; equal dates fall through to the else branch and clear the
                    // flag.
                    if (allBookUpdateDate!!.after(myBookUpdateDate)) {
                        value.isUpdateAvailable = true
                        // Catalog sizes replace the local ones so that the update button's space
                        // check counts the new files. The !! throws if the catalog entry lacks
                        // book size or bytes.
                        value.files.book.size = allBookMap[key]?.files?.book?.size!!
                        value.files.book.bytes = allBookMap[key]?.files?.book?.bytes!!
                        if (value.files.audio != null) {
                            value.files.audio?.let { it.size = allBookMap[key]?.files?.audio?.size!! }
                            value.files.audio?.let { it.bytes = allBookMap[key]?.files?.audio?.bytes!! }
                        } else {
                            if (allBookMap[key]?.files?.audio != null) {
                                value.files.audio = allBookMap[key]?.files?.audio
                            }
                        }

                        if (value.files.video != null) {
                            value.files.video?.let { it.size = allBookMap[key]?.files?.video?.size!! }
                            value.files.video?.let { it.bytes = allBookMap[key]?.files?.video?.bytes!! }
                        } else {
                            if (allBookMap[key]?.files?.video != null) {
                                value.files.video = allBookMap[key]?.files?.video
                            }
                        }
                    } else {
                        value.isUpdateAvailable = false
                    }
                }
            }
        }
        // Publishes the count of entries read, including books that are still downloading.
        dashboardViewModel.myBooksSize = myBookMap.size
        return myBookMap
    }

    /**
     * Shared by the catalog screen and the book pages screen. It is registered as a property
     * initializer, so it exists before the fragment starts, which registerForActivityResult
     * requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // 786: returned from the book pages screen with the last visited position
        if (it.resultCode == 786 &&
            it.data != null
        ) {

            // Missing extras give -1, which skips the update, so a result without a position
            // changes nothing.
            val fetchedPosition = it.data!!.getIntExtra("Position", -1)
            val bookIDForMap = it.data!!.getStringExtra("BookIdForMap")
            if (fetchedPosition > -1) {
                // The position indexes the adapter list. It is the same value onViewClick sent, so
                // the list must not have been reordered while the pages screen was open.
                myBookAdapter
                    .myBookList[fetchedPosition]
                    .second
                    .lastVisitedPagePosition = it.data!!
                    .getIntExtra("LastVisitedBookPage", 0)
                myBookAdapter
                    .myBookList[fetchedPosition]
                    .second
                    .lastVisitedBookPart = it.data!!
                    .getIntExtra("LastVisitedBookPart", 0)


                // The adapter's map is written too, so it matches the list. If the id is absent
                // from the map, the ?. skips this write.
                myBookAdapter.myBookMap[bookIDForMap]
                    ?.lastVisitedPagePosition =
                    it.data!!.getIntExtra("LastVisitedBookPage", 0)
                myBookAdapter.myBookMap[bookIDForMap]
                    ?.lastVisitedBookPart =
                    it.data!!.getIntExtra("LastVisitedBookPart", 0)


                // The Unit payload asks for a partial rebind of that one row instead of a full
                // rebind.
                myBookAdapter.notifyItemChanged(fetchedPosition, Unit)
            }
        } else if (it.resultCode == 1234) {
            // 1234: the book index changed, reload the list
            myBookAdapter.setMyBookList(getMyBookMapFromJsonFile())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentMyBookBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Covers live under the catalog folder, so the adapter gets that directory path rather
        // than one under myBooks.
        val dirPath = File(requireActivity().filesDir, "root/allBooks/cover")
            .absolutePath
        // Defaults to "prod" when no profile is stored. The cast assumes SharedPrefs returns a
        // String for this key.
        val profile = SharedPrefs.INSTANCE.get(
            requireContext(),
            "profile",
            "prod"
        ) as String
        // Uses the application context so the WorkManager instance does not hold the activity.
        workManager = WorkManager.getInstance(requireActivity().applicationContext)
        myBookAdapter = MyBookAdapter(
            requireContext(),
            this,
            dirPath,
            profile
        )

        // The list is filled before the adapter is attached, so the first layout already shows the
        // books.
        myBookAdapter.setMyBookList(getMyBookMapFromJsonFile())

        binding.myBookRecyclerview.adapter = myBookAdapter

        // Only true is handled here. Leaving edit mode happens through onDestroyActionMode, which
        // sets the flag back to false.
        dashboardViewModel.isEditMode().observe(viewLifecycleOwner) {
            if (it) {
                actionMode =
                    requireActivity().startActionMode(actionModeCallback)
                myBookAdapter.setEditMode()
            }
        }

        // Observe for updates
        val tags = listOf(getString(R.string.app_name))
        // Matches the tag that downloadBookWorker puts on every request. ENQUEUED, BLOCKED and
        // CANCELLED work is left out, so a cancelled download triggers nothing here.
        val workerQuery = WorkQuery.Builder.fromTags(tags)
            .addStates(
                listOf(
                    WorkInfo.State.FAILED,
                    WorkInfo.State.RUNNING,
                    WorkInfo.State.SUCCEEDED
                )
            ).build()

        val workInfo = workManager.getWorkInfosLiveData(workerQuery)
        workInfo.observe(viewLifecycleOwner, Observer {

            // Each emission lists all matching work, not just what changed, so one callback can
            // handle several books.
            if (it.isNotEmpty()) {
                for (workerInfo in it) {
                    when(workerInfo.state) {
                        WorkInfo.State.RUNNING -> {
                            // Progress data can be empty before the worker first reports, so
                            // entries without an id are skipped.
                            if (workerInfo.progress.getString("BookIdForMap") != null) {
                                progressMap[
                                        workerInfo.progress.getString("BookIdForMap") as String
                                ] = workerInfo.progress.getInt("Progress", 0)

                            }
                        }
                        WorkInfo.State.SUCCEEDED -> {
                            // Missing output keys become false, and a missing id becomes the
                            // string "null".
                            myBookAdapter.updateDownloadResultSuccess(
                                workerInfo.outputData.getString("BookIdForMap").toString(),
                                workerInfo.outputData.getBoolean("IsAudio", false),
                                workerInfo.outputData.getBoolean("IsVideo", false),
                                workerInfo.outputData.getBoolean("IsNewBookAdd", false)
                            )
                            // A null id is harmless here because HashMap accepts null keys.
                            progressMap.remove(
                                workerInfo.outputData.getString("BookIdForMap")
                            )
                            dashboardViewModel.myBooksSize =
                                myBookAdapter.myBookList.size
                        }
                        WorkInfo.State.FAILED -> {
                            // The worker's own message is shown when present; otherwise a generic
                            // API error text is used.
                            val bookDetailNotFoundErrorMsg = workerInfo.outputData.getString("BookDetailNotFoundErrorMsg")
                            if (bookDetailNotFoundErrorMsg.isNullOrBlank()) {
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    getString(R.string.api_error_msg),
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    bookDetailNotFoundErrorMsg,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            myBookAdapter.updateDownloadResultFailure(workerInfo.outputData.getString("BookIdForMap").toString())
                            progressMap.remove(
                                workerInfo.outputData.getString("BookIdForMap")
                            )
                            dashboardViewModel.myBooksSize =
                                myBookAdapter.myBookList.size
                        }
                        else -> {
                        }
                    }
                }
                // Removes finished work records from WorkManager's database. Without this, later
                // emissions would report the same SUCCEEDED or FAILED work again and repeat the
                // toasts and adapter updates.
                workManager.pruneWork()
            }
        })
    }

    override fun onAddBookClick() {
        // Goes through resultLauncher, so a 1234 result from the catalog screen reloads the list.
        resultLauncher.launch(Intent(activity, AllBookActivity::class.java))
    }

    /**
     * Sends the row position and book id so that the 786 result can update the same row and map
     * entry.
     */
    override fun onViewClick(book: Pair<String, Book>, position: Int) {
        val intent = Intent(activity, BookPagesActivity::class.java).apply {
            putExtra("Position", position)
            putExtra("BookIdForMap", book.first)
            putExtra("BookTitle", book.second.title)
            putExtra(
                "LastVisitedBookPart",
                book.second.lastVisitedBookPart
            )
            putExtra(
                "LastVisitedBookPage",
                book.second.lastVisitedPagePosition
            )
        }
        resultLauncher.launch(intent)
    }

    override fun onCancelClick(book: Pair<String, Book>, position: Int) {
        // Yes is wired to DialogButtonListener with this fragment, the book, its position and code
        // 0. No uses a listener enum constant.
        val confirmCancelDialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(R.string.cancel_download_msg)
            setPositiveButton(R.string.yes, DialogButtonListener(this@MyBookFragment, book, position, 0))
            setNegativeButton(R.string.no, AllBookDialogActionListener.MY_BOOK)
        }.create()
        confirmCancelDialog.show()
    }

    /**
     * Shows the book's switches as they were when the dialog opened. audioSwitchState and
     * videoSwitchState keep that original state so the update button can work out what changed.
     * For example, audio that was on and is now off gets its folder removed, while video that was
     * off and is now on gets downloaded.
     */
    override fun onInfoClick(book: Pair<String, Book>, position: Int) {
        // This local binding is for the dialog and hides the fragment's binding field inside this
        // method.
        val binding = DialogMyBookBinding.inflate(layoutInflater)
        binding.also {

            it.book = book.second

            // The cover is looked up by cover_img in the catalog cover folder. If the file is
            // missing, the layout's default image stays.
            val file = File(
                requireActivity().filesDir,
                "root/allBooks/cover" + File.separatorChar + book.second.cover_img
            )
            if (file.exists()) {
                val imgBitmap = BitmapFactory.decodeFile(file.absolutePath)
                it.bookCover.setImageBitmap(imgBitmap)
            }

            it.bookSwitch.isChecked = book.second.files.book.autoload

            // A book without audio gets a disabled switch and a grey label. Its original state
            // counts as false, so the update logic never treats audio as switched off.
            val audioSwitchState = if (book.second.files.audio == null) {
                it.bookAudioLabel.setTextColor(Color.parseColor("#999999"))
                it.bookAudioSwitch.isEnabled = false
                false
            } else {
                it.bookAudioSwitch.isChecked = book.second.files.audio!!.autoload
                book.second.files.audio!!.autoload
            }

            val videoSwitchState = if (book.second.files.video == null) {
                it.bookVideoLabel.setTextColor(Color.parseColor("#999999"))
                it.bookVideoSwitch.isEnabled = false
                false
            } else {
                it.bookVideoSwitch.isChecked = book.second.files.video!!.autoload
                book.second.files.video!!.autoload
            }

            // Only the update case is set here. Otherwise the button keeps whatever state the
            // layout gives it until a switch listener changes it.
            if (book.second.isUpdateAvailable) {
                it.updateButton.isEnabled = true
                it.updateButton.setText(R.string.update_book)
                it.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            }

            val fileStat = StatFs(requireActivity().filesDir.path)
            // Free space is block size times available blocks. For example, 4096-byte blocks with
            // 1000 free blocks give 4096000 bytes.
            val availableBytes:Long = fileStat.blockSizeLong * fileStat.availableBlocksLong
            val freeSpace = Formatter.formatFileSize(requireContext(), availableBytes)
            val freeSpaceText = getString(R.string.free_space) + " " + freeSpace
            it.freeSpace.text = freeSpaceText

            // Each listener receives the original switch states so that it can compare them with
            // the user's changes.
            it.bookSwitch.setOnCheckedChangeListener(AllBookBookCheckedListener(it, audioSwitchState, videoSwitchState, book))

            it.bookAudioSwitch.setOnCheckedChangeListener(AllBookMyBookCheckedListener(book, it, audioSwitchState, videoSwitchState, 1))

            //video click listener
            it.bookVideoSwitch.setOnCheckedChangeListener(AllBookOptionCheckedListener(book, it, videoSwitchState, audioSwitchState))

            it.cancel.setOnClickListener {
                // infoDialog is assigned after this block, but a click can only happen once the
                // dialog is showing, so the field is set by then.
                infoDialog.dismiss()
            }

            it.updateButton.setOnClickListener {
                // With the book switch off, the button acts as delete. onBookCheckedChanged
                // relabels it that way.
                if (binding.bookSwitch.isChecked) {
                    val bookAudioSwitchState: Boolean
                    val bookVideoSwitchState: Boolean

                    // Both media exist. Media switched off are removed first, then at most one
                    // download is enqueued for the remaining changes.
                    if (binding.bookAudioSwitch.isEnabled && binding.bookVideoSwitch.isEnabled) {
                        bookAudioSwitchState = binding.bookAudioSwitch.isChecked
                        bookVideoSwitchState = binding.bookVideoSwitch.isChecked
                        // deleting media stored at local storage if it switch off else downloading
                        if (audioSwitchState && !bookAudioSwitchState && videoSwitchState && !bookVideoSwitchState) {
                            removeBookMediaDirectory(book, position, true, true)
                        } else if (audioSwitchState && !bookAudioSwitchState) {
                            removeBookMediaDirectory(book, position, true, false)
                        } else if (videoSwitchState && !bookVideoSwitchState) {
                            removeBookMediaDirectory(book, position, false, true)
                        }
                        // if update available -> download media updated size
                        if (book.second.isUpdateAvailable) {
                            // An update re-downloads the book plus every checked medium, using the
                            // catalog sizes copied earlier. For example, book 10 bytes with audio
                            // 5 checked and video 7 unchecked gives 15.
                            var requiredStorageSpaceBytes = book.second.files.book.bytes
                            if (binding.bookAudioSwitch.isChecked) {
                                requiredStorageSpaceBytes += book.second.files.audio!!.bytes
                            }
                            if (binding.bookVideoSwitch.isChecked) {
                                requiredStorageSpaceBytes += book.second.files.video!!.bytes
                            }
                            downloadBookWorker(
                                book,
                                position,
                                true,
                                bookAudioSwitchState,
                                bookVideoSwitchState,
                                requiredStorageSpaceBytes
                            )
                        } else if (audioSwitchState.not() && bookAudioSwitchState &&
                            videoSwitchState.not() && bookVideoSwitchState) {
                            // No update is available and both media were newly switched on, so one
                            // request fetches audio and video but not the book.
                            downloadBookWorker(
                                book,
                                position,
                                false,
                                true,
                                true,
                                book.second.files.audio!!.bytes + book.second.files.video!!.bytes
                            )
                        } else if (audioSwitchState.not() && bookAudioSwitchState) {
                            // Only audio was newly switched on. If video was switched off at the
                            // same time, its folder was already removed above.
                            downloadBookWorker(
                                book,
                                position,
                                false,
                                true,
                                false,
                                book.second.files.audio!!.bytes
                            )
                        } else if (videoSwitchState.not() && bookVideoSwitchState) {
                            downloadBookWorker(
                                book,
                                position,
                                false,
                                false,
                                true,
                                book.second.files.video!!.bytes
                            )
                        }
                    } else if (binding.bookAudioSwitch.isEnabled) {
                        // Only audio exists. While its switch is on, a request runs whether or not
                        // audio was on when the dialog opened, and the book is added when an
                        // update is pending.
                        bookAudioSwitchState = binding.bookAudioSwitch.isChecked
                        if (bookAudioSwitchState) {
                            var requiredStorageSpaceBytes: Long = 0
                            if (book.second.isUpdateAvailable) {
                                requiredStorageSpaceBytes += book.second.files.book.bytes
                            }
                            requiredStorageSpaceBytes += book.second.files.audio!!.bytes
                            downloadBookWorker(
                                book,
                                position,
                                book.second.isUpdateAvailable,
                                true,
                                false,
                                requiredStorageSpaceBytes
                            )
                        } else {
                            // Audio was switched off, so its folder is removed if it had been on.
                            // A pending update then downloads just the book.
                            if (audioSwitchState) {
                                removeBookMediaDirectory(book, position, true, false)
                            }
                            if (book.second.isUpdateAvailable) {
                                downloadBookWorker(
                                    book,
                                    position,
                                    true,
                                    false,
                                    false,
                                    book.second.files.book.bytes
                                )
                            }
                        }
                    } else if (binding.bookVideoSwitch.isEnabled) {
                        // Video-only counterpart of the audio branch above, with the same rules
                        // for update, removal and sizes.
                        bookVideoSwitchState = binding.bookVideoSwitch.isChecked
                        if (bookVideoSwitchState) {
                            var requiredStorageSpaceBytes: Long = 0
                            if (book.second.isUpdateAvailable) {
                                requiredStorageSpaceBytes += book.second.files.book.bytes
                            }
                            requiredStorageSpaceBytes += book.second.files.video!!.bytes
                            downloadBookWorker(
                                book,
                                position,
                                book.second.isUpdateAvailable,
                                false,
                                true,
                                requiredStorageSpaceBytes
                            )
                        } else {
                            if (videoSwitchState) {
                                removeBookMediaDirectory(book, position, false, true)
                            }
                            if (book.second.isUpdateAvailable) {
                                downloadBookWorker(
                                    book,
                                    position,
                                    true,
                                    false,
                                    false,
                                    book.second.files.book.bytes
                                )
                            }
                        }
                    }
                    // downloadBookWorker already dismisses the dialog after enqueuing work. This
                    // covers the paths where nothing was enqueued, such as a removal only or a
                    // refused download.
                    if (infoDialog.isShowing) {
                        infoDialog.dismiss()
                    }
                } else { // book switch off (delete book)
                    // Deleting goes through a confirmation dialog rather than happening at once.
                    deleteSingleBookDialog(book, position)
                }
            }
        }

        // Built after all listeners are set. The field is reassigned on each info click, so it
        // always refers to the newest dialog.
        infoDialog = AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
        infoDialog.show()

    }

    /**
     * Book ids are expected to contain "__". The folder is the part before the first "__", with a
     * test or prod subfolder; for example "abc__test" maps to root/myBooks/abc/test. An id without
     * "__" makes substring throw.
     */
    private fun cancelBookDownload(book: Pair<String, Book>, position: Int) {
        progressMap.remove(book.first)
        val type =
            if (book.first.contains("__test")) "test" else "prod"
        val bookDirPath =
            "root/myBooks" + File.separatorChar +
                    book.first.substring(0, book.first.indexOf("__")) + File.separatorChar +
                    type
        // An existing folder means the book was already on disk, as with an update or media
        // download. The row is kept and only its download state is reset; a fresh add has no
        // folder and its row is removed.
        if (File(requireActivity().filesDir, bookDirPath).exists()) {
            // book files already exist: keep the book and only reset its download state
            myBookAdapter.myBookList[position].second.isDownloading = false
            myBookAdapter.myBookList[position].second.progress = 0
            myBookAdapter.notifyItemChanged(position)
            myBookAdapter.downloadingBookPositionsMap.remove(book.first)
        } else {
            //remove InProgress book from myBook list
            myBookAdapter.myBookList.removeAt(position)
            dashboardViewModel.myBooksSize = myBookAdapter.myBookList.size
            // Removing a row shifts later positions, so the adapter rebuilds its map of
            // downloading positions before being notified.
            myBookAdapter.updateDownloadingBookPositionsMapOnRemoval()
            myBookAdapter.notifyItemRemoved(position)
        }

        val file = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        if (file.exists()) {
            file.delete()
        }

        // The index is rebuilt from the adapter list, so the list becomes the stored set of books.
        // associate keeps the last entry if an id appears twice.
        val myBookJsonFile = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        val writer = FileWriter(myBookJsonFile)
        val bufferedWriter = BufferedWriter(writer)

        //convert list to map
        bufferedWriter.write(
            Gson().toJson(
                myBookAdapter.myBookList.associate { it.first to it.second }
            )
        )
        bufferedWriter.close()
    }

    /**
     * Polls progressMap and posts it to the adapter on the UI thread. delay is cancellable, so
     * job.cancel() ends the loop at the next wait. The isActive check also ends it when
     * timeInterval is zero or negative and no delay runs.
     */
    private fun startRepeatingJob(timeInterval: Long): Job {
        return CoroutineScope(Dispatchers.Default).launch {
            while (true) {
                if (coroutineContext[Job]?.isActive == false) {
                    break
                }
                // Nothing is posted while no download reports progress, which avoids rebinding
                // rows for no reason.
                if (progressMap.isNotEmpty()) {
                    requireActivity().runOnUiThread {
                        myBookAdapter.updateDownloadProgress(progressMap)
                    }
                }
                if (timeInterval > 0) {
                    delay(timeInterval)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the polling while the fragment is not visible. The work observer keeps filling
        // progressMap because it is bound to the view lifecycle, not to resume and pause.
        job.cancel()
    }

    override fun onResume() {
        // 600 ms between pushes. A new job is created on every resume because the previous one was
        // cancelled in onPause.
        job = startRepeatingJob(600L)
        super.onResume()
    }

    /**
     * Uses the same folder rule as cancelBookDownload and deletes the chosen audio or video
     * subfolders. The autoload flags are cleared in the list row, the adapter map and the stored
     * index, but only when the index file exists. Without the file, the folders are deleted and
     * the flags stay unchanged.
     */
    private fun removeBookMediaDirectory(book: Pair<String, Book>, position: Int, isAudio: Boolean, isVideo: Boolean) {
        val type = if (book.first.contains("__test")) "test" else "prod"
        val removeMediaDirPath = "root/myBooks" + File.separatorChar +
                book.first.substring(0, book.first.indexOf("__")) + File.separatorChar + type

        val removeMediaDir = File(requireActivity().filesDir, removeMediaDirPath)
        if (isAudio) {
            val audioDir = File(removeMediaDir, "audio")
            if (audioDir.exists()) {
                audioDir.deleteRecursively()
            }
        }
        if (isVideo) {
            val videoDir = File(removeMediaDir, "video")
            if (videoDir.exists()) {
                videoDir.deleteRecursively()
            }
        }
        val file = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        val bookMapType: Type = object : TypeToken<MutableMap<String, Book>>() {}.type
        if (file.exists()) {
            val inputStream = file.inputStream()
            val bufferReader = inputStream.bufferedReader()
            val bookMapJsonStringBuilder = StringBuilder()
            var receiveString: String? = null
            while (bufferReader.readLine().also { receiveString = it } != null) {
                bookMapJsonStringBuilder.append(receiveString)
            }
            bufferReader.close()
            val jsonMapString: String = bookMapJsonStringBuilder.toString()
            var bookMap = Gson().fromJson<MutableMap<String, Book>>(jsonMapString, bookMapType)
            // An empty index parses to null and is replaced by an empty map, so the rewrite still
            // produces valid JSON.
            if (bookMap == null) {
                bookMap = hashMapOf()
            }
            // mark removed media as not loaded in the list, the adapter map and the index file
            if (isAudio) {
                // The ?. leaves books without that medium untouched, so removing absent audio or
                // video changes no flags.
                myBookAdapter.myBookList[position].second.files.audio?.autoload = false
                myBookAdapter.myBookMap[book.first]?.files?.audio?.autoload = false
                bookMap[book.first]?.files?.audio?.autoload = false
            }
            if (isVideo) {
                myBookAdapter.myBookList[position].second.files.video?.autoload = false
                myBookAdapter.myBookMap[book.first]?.files?.video?.autoload = false
                bookMap[book.first]?.files?.video?.autoload = false
            }
            if (file.exists()) {
                file.delete()
            }
            val myBookJsonFile = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
            val writer = FileWriter(myBookJsonFile)
            val bufferedWriter = BufferedWriter(writer)
            // Unlike the other writers, this writes back the map read from the file, not the
            // adapter list, so entries that exist only in the file are kept.
            bufferedWriter.write(Gson().toJson(bookMap))
            bufferedWriter.close()
        }
    }

    /**
     * Deletes every checked book from the list, removes its folder, recomputes download positions
     * and rewrites the index from what remains. contains and remove use Pair equality, which
     * compares the id and the Book's equals.
     */
    private fun deleteMultipleBooksFromActionMode() {
        val multipleBooksForDelete = myBookAdapter.checkedBooks
        val allMyBooks = myBookAdapter.myBookList

        for (book in multipleBooksForDelete) {
            // remove only drops the first equal element, so the contains check just skips books
            // that are already gone.
            if (allMyBooks.contains(book)) {
                allMyBooks.remove(book)
            }
            val type =
                if (book.first.contains("__test")) "test" else "prod"
            val removeBookDirAtIndexJson =
                "root/myBooks" + File.separatorChar +
                        book.first.substring(0, book.first.indexOf("__")) + File.separatorChar +
                        type
            val fileRemoveBookJsonDirectory =
                File(
                    requireActivity().filesDir,
                    removeBookDirAtIndexJson
                )
            if (fileRemoveBookJsonDirectory.exists()) {
                // deleteRecursively removes the whole test or prod subfolder, including book,
                // audio and video files.
                fileRemoveBookJsonDirectory.deleteRecursively()
            }
        }
        dashboardViewModel.myBooksSize = allMyBooks.size
        myBookAdapter.updateDownloadingBookPositionsMapOnRemoval()
        val myBookJsonFile = File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        if (myBookJsonFile.exists()) {
            myBookJsonFile.delete()
        }
        val myBookJsonFileNew =
            File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        val writer = FileWriter(myBookJsonFileNew)
        val bufferedWriter = BufferedWriter(writer)
        //convert list to map
        bufferedWriter.write(
            Gson().toJson(
                allMyBooks.associate { it.first to it.second }
            )
        )
        bufferedWriter.close()
    }

    /**
     * Refuses the download when there is no network, and shows the space dialog unless 1 <= bytes
     * < free space. A size of 0 therefore shows the space dialog. Work is enqueued only when the
     * local index exists; otherwise no request is made and no dialog appears.
     */
    private fun downloadBookWorker(
        book: Pair<String, Book>,
        position: Int,
        isBook: Boolean,
        isAudio: Boolean,
        isVideo: Boolean,
        requiredStorageSpaceBytes: Long
    ) {
        if (isNetworkOffline()) {
            showOfflineErrorDialog()
        } else if (requiredStorageSpaceBytes >= 1 &&
            requiredStorageSpaceBytes < StatFs(requireActivity().filesDir.path).availableBlocksLong
            * StatFs(requireActivity().filesDir.path).blockSizeLong) {// have enough space
            //setting download progress
            val bookMapFileMyBookIndex =
                File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
            if (bookMapFileMyBookIndex.exists()) {
                val inputStream = bookMapFileMyBookIndex.inputStream()
                val bufferReader = inputStream.bufferedReader()
                val bookMapJsonStringBuilder = StringBuilder()
                var receiveString: String? = null
                val bookMapType: Type = object : TypeToken<MutableMap<String, Book>>() {}.type
                while (bufferReader.readLine().also { receiveString = it } != null) {
                    bookMapJsonStringBuilder.append(receiveString)
                }
                bufferReader.close()
                val jsonMapString: String = bookMapJsonStringBuilder.toString()
                var bookMap = Gson().fromJson<MutableMap<String, Book>>(jsonMapString, bookMapType)
                if (bookMap == null) {
                    bookMap = hashMapOf()
                }
                // The entry is stored with isDownloading set before the work starts, so a reload
                // from the index shows the book as downloading.
                bookMap[book.first] = book.second
                bookMap[book.first]?.isDownloading = true
                if (bookMapFileMyBookIndex.exists()) {
                    bookMapFileMyBookIndex.delete()
                }

                val myBookJsonFile =
                    File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
                val writer = FileWriter(myBookJsonFile)
                val bufferedWriter = BufferedWriter(writer)
                bufferedWriter.write(Gson().toJson(bookMap))
                bufferedWriter.close()
                // The CONNECTED constraint lets WorkManager wait for a network if it drops after
                // the offline check. TotalBytes passes the same size used for the space check.
                val workRequest = OneTimeWorkRequest.Builder(BookDownloadWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInputData(
                        workDataOf(
                            "BookIdForMap" to book.first,
                            "BookTitle" to book.second.title,
                            "IsBook" to isBook,
                            "IsAudio" to isAudio,
                            "IsVideo" to isVideo,
                            "RootFilePath" to requireActivity().filesDir.absolutePath,
                            "TotalBytes" to requiredStorageSpaceBytes
                        )
                    )
                    .addTag(getString(R.string.app_name))
                    .build()

                // Named by the book id with REPLACE, so a second request for the same book cancels
                // the running one. confirmCancelDownload cancels by that same name.
                workManager.enqueueUniqueWork(
                    book.first,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
                infoDialog.dismiss()
                // Seeding 0 lets the polling job show the row at zero progress before the worker
                // first reports.
                progressMap[book.first] = 0
                myBookAdapter.myBookList[position].second.progress = 0
                myBookAdapter.myBookList[position].second.isDownloading = true
                // Records the row so the adapter can find it by book id when progress or a result
                // arrives.
                myBookAdapter.downloadingBookPositionsMap[book.first] = position
                myBookAdapter.notifyItemChanged(
                    position,
                    Unit
                )
            }
        } else {
            showNotEnoughSpaceDialog()
        }
    }

    /**
     * Counts as online whenever an active network has capabilities, even if that network has no
     * internet access. With no active network, getNetworkCapabilities returns null.
     */
    private fun isNetworkOffline(): Boolean {
        val cm = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)
        return networkCapabilities == null
    }

    private fun showOfflineErrorDialog() {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(R.string.no_network_error_msg)
            // The OK button uses a listener enum constant; the dialog only informs and takes no
            // further action.
            setPositiveButton(R.string.ok, AllBookDialogChoiceListener.MY_BOOK)
        }.create().show()
    }

    private fun showNotEnoughSpaceDialog() {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setMessage(R.string.notEnoughSpace)
            // Shown for a zero or too-large size as well as for a real lack of space.
            setPositiveButton(R.string.ok, AllBookDialogOptionListener.MY_BOOK)
        }.create().show()
    }

    /**
     * Confirms a single-book delete with the same message as the multi-book dialog. It cannot be
     * dismissed by tapping outside, and Cancel closes any open action mode.
     */
    private fun deleteSingleBookDialog(book: Pair<String, Book>, position: Int) {
        val confirmDelete = MaterialAlertDialogBuilder(requireContext()).apply {
            setCancelable(false)
            setMessage(R.string.delete_multiple_book_msg)
            // Delete is wired to DialogButtonListener with this fragment, the book, its position
            // and code 1.
            setPositiveButton(R.string.delete, DialogButtonListener(this@MyBookFragment, book, position, 1))
            setNegativeButton(R.string.cancel) { dialog, which ->
                actionMode?.finish()
            }
        }.create()
        confirmDelete.show()
    }

    /**
     * Removes the row at position first, then rewrites positions, deletes the book's folder and
     * rebuilds the index from the list. Rows are notified last, after the dialog is closed. The
     * position must still refer to this book, since removeAt does not check the id.
     */
    private fun deleteSingleBook(book: Pair<String, Book>, position: Int) {
        val allMyBooks = myBookAdapter.myBookList
        allMyBooks.removeAt(position)
        myBookAdapter.updateDownloadingBookPositionsMapOnRemoval()
        dashboardViewModel.myBooksSize = allMyBooks.size
        val type =
            if (book.first.contains("__test")) "test" else "prod"
        val removeBookDirAtIndexJson =
            "root/myBooks" + File.separatorChar +
                    book.first.substring(0, book.first.indexOf("__")) + File.separatorChar +
                    type
        val fileRemoveBookJsonDirectory =
            File(
                requireActivity().filesDir,
                removeBookDirAtIndexJson
            )
        if (fileRemoveBookJsonDirectory.exists()) {
            fileRemoveBookJsonDirectory.deleteRecursively()
        }
        val myBookJsonFile =
            File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        if (myBookJsonFile.exists()) {
            myBookJsonFile.delete()
        }
        val myBookJsonFileNew =
            File(requireActivity().filesDir, "root/myBooks/index-my-books.json")
        val writer = FileWriter(myBookJsonFileNew)
        val bufferedWriter = BufferedWriter(writer)
        //convert list to map
        bufferedWriter.write(
            Gson().toJson(
                allMyBooks.associate { it.first to it.second }
            )
        )
        bufferedWriter.close()
        // Called from the info dialog's delete path, where that dialog may still be showing behind
        // the confirmation.
        if (infoDialog.isShowing) {
            infoDialog.dismiss()
        }
        myBookAdapter.notifyItemRemoved(position)
    }

    override fun onStop() {
        super.onStop()
        // Ends the contextual mode when the fragment stops. That triggers onDestroyActionMode,
        // which clears the edit flag and the selection.
        actionMode?.finish()
    }

    override fun onBookChecked(checkedCount: Int) {
        if (checkedCount > 0) {
            // For example, 3 checked books give the title "3 " followed by the selected string; 0
            // clears the title.
            actionMode!!.title = "$checkedCount ${getString(R.string.selected)}"
        } else {
            actionMode!!.title = ""
        }
    }

    companion object {
        @JvmStatic fun onBookCheckedChanged(
            binding: DialogMyBookBinding,
            audioSwitchState: Boolean,
            videoSwitchState: Boolean,
            book: Pair<String, Book>,
            bookSwitch: CompoundButton,
            isChecked: Boolean
        ) {
            // Turning the book back on restores each media switch to its state when the dialog
            // opened and enables only the media the book has. The button then offers an update, or
            // stays disabled when there is nothing to change.
            if (isChecked) {
                binding.bookAudioSwitch.isChecked = audioSwitchState
                binding.bookVideoSwitch.isChecked = videoSwitchState

                binding.bookAudioSwitch.isEnabled = book.second.files.audio != null
                binding.bookVideoSwitch.isEnabled = book.second.files.video != null

                if (book.second.isUpdateAvailable) {
                    binding.updateButton.isEnabled = true
                    binding.updateButton.setText(R.string.update_book)
                    binding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else {
                    binding.updateButton.isEnabled = false
                    binding.updateButton.setText(R.string.update_selection)
                    binding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                }
            } else {
                // Turning the book off unchecks and disables both media switches and makes the
                // button a red delete button, which the update click handler sends to
                // deleteSingleBookDialog.
                binding.bookAudioSwitch.isChecked = false
                binding.bookVideoSwitch.isChecked = false

                binding.bookAudioSwitch.isEnabled = false
                binding.bookVideoSwitch.isEnabled = false

                binding.updateButton.isEnabled = true
                binding.updateButton.setText(R.string.delete_book)
                binding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
            }
        }

        @JvmStatic fun onMyBookCheckedChanged(
            book: Pair<String, Book>,
            binding: DialogMyBookBinding,
            audioSwitchState: Boolean,
            videoSwitchState: Boolean,
            bookAudioSwitch: CompoundButton,
            isChecked: Boolean
        ) {
            // A pending update keeps the button on update_book whatever the audio switch does.
            if (book.second.isUpdateAvailable) {
                binding.updateButton.setText(R.string.update_book)
                binding.updateButton.isEnabled = true
                binding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            } else {
                binding.updateButton.setText(R.string.update_selection)
                // Audio and video back at their original states leave nothing to apply. A newly
                // checked audio enables the blue button. Unchecking audio makes it red only if
                // video is off or unchanged; for example, audio off with video newly on matches no
                // branch, and the button keeps its previous state.
                if (isChecked == audioSwitchState &&
                    binding.bookVideoSwitch.isChecked == videoSwitchState
                ) {
                    binding.updateButton.isEnabled = false
                    binding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                } else if (isChecked && isChecked != audioSwitchState){
                    binding.updateButton.isEnabled = true
                    binding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else if (!isChecked && (!binding.bookVideoSwitch.isChecked ||
                            binding.bookVideoSwitch.isChecked == videoSwitchState)) {
                    binding.updateButton.isEnabled = true
                    binding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
                }
            }
        }

        /**
         * Mirror of onMyBookCheckedChanged with the audio and video roles swapped.
         */
        @JvmStatic fun onOptionCheckedChanged(
            book: Pair<String, Book>,
            binding: DialogMyBookBinding,
            videoSwitchState: Boolean,
            audioSwitchState: Boolean,
            bookVideoSwitch: CompoundButton,
            isChecked: Boolean
        ) {
            if (book.second.isUpdateAvailable) {
                binding.updateButton.setText(R.string.update_book)
                binding.updateButton.isEnabled = true
                binding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
            } else {
                binding.updateButton.setText(R.string.update_selection)
                // Here isChecked is the video switch and bookAudioSwitch is the other one. Opening
                // with video on and audio off, then turning video off, falls through to the red
                // branch.
                if (isChecked == videoSwitchState &&
                    binding.bookAudioSwitch.isChecked == audioSwitchState
                ) {
                    binding.updateButton.isEnabled = false
                    binding.updateButton.setBackgroundColor(Color.parseColor("#999999"))
                } else if (isChecked && isChecked != videoSwitchState){
                    binding.updateButton.isEnabled = true
                    binding.updateButton.setBackgroundColor(Color.parseColor("#007AFF"))
                } else if (!isChecked && (!binding.bookAudioSwitch.isChecked ||
                            binding.bookAudioSwitch.isChecked == audioSwitchState)) {
                    binding.updateButton.isEnabled = true
                    binding.updateButton.setBackgroundColor(Color.parseColor("#FF0000"))
                }
            }
        }

        // Yes of the cancel-download dialog.
        @JvmStatic fun confirmCancelDownload(fragment: MyBookFragment, book: Pair<String, Book>, position: Int, dialog: DialogInterface, which: Int) {
            // Cancels the work by the book id, the same name used with enqueueUniqueWork.
            // Cancelled work is outside the observer's query, so local cleanup is done here
            // instead.
            fragment.workManager.cancelUniqueWork(book.first)
            fragment.cancelBookDownload(book, position)
        }

        // Delete of deleteMultipleBookDialog.
        @JvmStatic fun confirmDeleteMultipleBooks(fragment: MyBookFragment, dialog: DialogInterface, which: Int) {
            // Deletes first and then closes the mode, so onDestroyActionMode clears the adapter's
            // selection only after the checked books were read.
            fragment.deleteMultipleBooksFromActionMode()
            fragment.actionMode?.finish()
        }

        // Delete of deleteSingleBookDialog.
        @JvmStatic fun confirmDeleteSingleBook(fragment: MyBookFragment, book: Pair<String, Book>, position: Int, dialog: DialogInterface, which: Int) {
            // Closes the action mode if one is open; after a delete from the info dialog it is
            // usually null.
            fragment.deleteSingleBook(book, position)
            fragment.actionMode?.finish()
        }

        // No of the cancel-download dialog.
        @JvmStatic fun onDialogAction(dialog: DialogInterface, which: Int) {
        }

        // OK of the offline dialog.
        @JvmStatic fun onDialogChoice(dialog: DialogInterface, which: Int) {
        }

        // OK of the not-enough-space dialog.
        @JvmStatic fun onDialogOption(dialog: DialogInterface, which: Int) {
        }
    }




}
