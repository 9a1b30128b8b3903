/*
 * Runs as a WorkManager job that downloads one book's zip archive from the Telsavia API, unpacks
 * it under rootFilePath/root/myBooks, and records the result in index-my-books.json. doWork first
 * copies its input data into the fields, which every helper below reads. It then shows a
 * foreground notification and streams the response body to disk while publishing progress. A
 * complete download goes through unPackBookZip and then updateBookFromMyBookListOnSuccess. Every
 * failure path goes through bookDownloadError, which marks the notification and the index entry as
 * failed and returns a failure Result.
 */
package com.telsavia.huebermedia.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telsavia.huebermedia.R
import com.telsavia.huebermedia.VERBOSE_NOTIFICATION_CHANNEL_NAME
import com.telsavia.huebermedia.data.ApiErrorMessage
import com.telsavia.huebermedia.data.Book
import com.telsavia.huebermedia.network.TelsaviaApiClient
import com.telsavia.huebermedia.utils.UnPackZipKt.unzip
import retrofit2.awaitResponse
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class BookDownloadWorker(ctx: Context, params: WorkerParameters) : CoroutineWorker(ctx, params) {

    /**
     * Set at the start of doWork and read by every helper, so no helper may run before doWork has
     * filled them.
     */
    private lateinit var rootFilePath: String
    private lateinit var bookIdForMap: String
    private lateinit var bookTitle: String
    private lateinit var bookId: String

    private var isBook: Boolean = false
    private var isAudio: Boolean = false
    private var isVideo: Boolean = false
    private var isTest: Boolean = false
    private var isNewBookAdd: Boolean = false

    override suspend fun doWork(): Result {
        // A missing key makes getString return null, and toString turns that into the text "null"
        // rather than failing here.
        rootFilePath = inputData.getString("RootFilePath").toString()
        bookIdForMap = inputData.getString("BookIdForMap").toString()
        bookTitle = inputData.getString("BookTitle").toString()
        isBook = inputData.getBoolean("IsBook", false)
        isAudio = inputData.getBoolean("IsAudio", false)
        isVideo = inputData.getBoolean("IsVideo", false)
        isNewBookAdd = inputData.getBoolean("IsNewBookAdd", false)

        val totalBytes = inputData.getLong("TotalBytes", 0L)

        // The same "__test" check picks the "test" or "prod" folder in unPackBookZip.
        isTest = bookIdForMap.contains("__test")
        // bookIdForMap must contain "__", because indexOf returns -1 otherwise and substring
        // throws. For example, "12_34__test" gives bookId "12_34".
        bookId = bookIdForMap.substring(0, bookIdForMap.indexOf("__"))
        // Continuing the example, "12_34" becomes notification id 1234. bookId may hold only
        // digits and underscores, or toInt throws.
        val notificationId = bookId.replace("_","").toInt()
        val downloadingText = applicationContext.getString(R.string.downloading)
        // Promotes the job to a foreground service before the network call, so the download can
        // keep running in the background.
        setForeground(createForegroundInfo(notificationId, bookTitle, downloadingText))
        val call = TelsaviaApiClient.telsaviaApi.getBookData(bookId, isBook, isAudio, isVideo, isTest)
        try {
            val response = call.awaitResponse()
            // A 200 status streams the archive, a 404 reports the server's message, and any other
            // status fails with an empty message.
            if(response.code() == 200) {
                // A 200 response with no body is still treated as a failure.
                val body = response.body() ?: return bookDownloadError("")
                val rootZipFilePath = "root${File.separatorChar}bookDetail-${bookId}.zip"
                val destinationFile = File(rootFilePath, rootZipFilePath)
                var downloadComplete = false

                body.source().inputStream().use { input ->
                    FileOutputStream(destinationFile).use { output ->
                        try {
                            // Copies the body in 8 KiB chunks and reports progress after each one.
                            val buffer = ByteArray(8 * 1024)
                            var readBytes: Long
                            var downloaded = 0L
                            while (input.read(buffer).also { readBytes = it.toLong() } != -1) {
                                output.write(buffer, 0, readBytes.toInt())
                                downloaded += readBytes
                                // With totalBytes 2000 and 500 bytes downloaded, progress is
                                // 100*500/2000 = 25. When totalBytes is 0 or missing, progress
                                // stays 0.
                                val progress = if (totalBytes > 0) ((100 * downloaded) / totalBytes).toInt() else 0

                                // BookIdForMap goes with each progress update so observers can
                                // tell which book it belongs to.
                                val progressData = workDataOf("Progress" to progress, "BookIdForMap" to bookIdForMap)
                                setProgress(progressData)
                                if (isStopped) {
                                    call.cancel()
                                    if (destinationFile.exists()) {
                                        destinationFile.deleteRecursively()
                                    }
                                }
                            }
                            downloadComplete = true
                            output.flush()
                        } catch (e: IOException) {
                            bookDownloadError("")
                        } finally {
                            input.close()
                            output.close()
                        }
                    }
                }
                if (downloadComplete) {
                    unPackBookZip()
                    // Replaces the ongoing notification, which uses the same id, with a
                    // dismissible "complete" one.
                    updateNotification(notificationId, bookTitle, applicationContext.getString(R.string.download_complete))
                }
                else {
                    return bookDownloadError("")
                }
            }
            else if(response.code() == 404) {
                // On 404 the error body is parsed as ApiErrorMessage, and its message is sent out
                // as BookDetailNotFoundErrorMsg.
                val gson = Gson()
                val bookDetail404Error = gson.fromJson(response.errorBody()?.string(), ApiErrorMessage::class.java)
                return bookDownloadError(bookDetail404Error.message)
            }
            else { // catch other status like 500 etc
                return bookDownloadError("")
            }
        }
        catch (exp: Exception) {
            // Any other exception, from the network call or from unpacking, ends in a failure
            // Result with an empty message.
            return bookDownloadError("")
        }

        // On success the flags are echoed back so the caller knows which book and which media were
        // fetched.
        val outputData = workDataOf("BookIdForMap" to bookIdForMap, "IsAudio" to isAudio, "IsVideo" to isVideo, "IsNewBookAdd" to isNewBookAdd)
        return Result.success(outputData)
    }

    // Creates an instance of ForegroundInfo which can be used to update the
    // ongoing notification.
    private fun createForegroundInfo(notificationId: Int, title: String, text: String): ForegroundInfo {
        // The channel has to exist before a notification is posted to it on Android O and later.
        createNotificationChannel()
        val notification = NotificationCompat.Builder(applicationContext, "BOOK_DOWNLOAD")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notif)
            .setOngoing(true)
            .setAutoCancel(false)
            .build()

        // The id matches the one updateNotification uses later, so the final notification replaces
        // this one.
        return ForegroundInfo(notificationId, notification)
    }

    /**
     * When the work was not stopped, it shows "download failed" and rolls back the index entry. It
     * returns a failure Result in every case, carrying bookIdForMap and the error text.
     */
    private fun bookDownloadError(error: String): Result {
        if(!isStopped) { // If task is not cancelled
            updateNotification(bookId.replace("_", "").toInt(), bookTitle, applicationContext.getString(R.string.download_failed))
            updateBookFromMyBookListOnFailure()
        }
        val outputData = workDataOf("BookIdForMap" to bookIdForMap,
            "BookDetailNotFoundErrorMsg" to error)
        return Result.failure(outputData)
    }

    /**
     * Posts a non-ongoing notification under the given id, replacing the foreground one.
     */
    private fun updateNotification(notificationId: Int, title: String, text: String) {
        val notificationManager = applicationContext.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager?
        // The channel is the one createForegroundInfo made; the final notification can be dismissed.
        val notification = NotificationCompat.Builder(applicationContext, "BOOK_DOWNLOAD")
            .setContentTitle(title)
            .setTicker(title)
            .setContentText(text)
            .setSmallIcon(R.drawable.ic_notif)
            .setOngoing(false)
            .build()
        // If the manager is null, nothing is shown.
        notificationManager?.notify(notificationId, notification)
    }

    /**
     * Creates the "BOOK_DOWNLOAD" channel only if it is missing, so repeated calls do nothing.
     * Before Android O it never creates one.
     */
    private fun createNotificationChannel() {
        // Create a Notification channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = applicationContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?

            if(notificationManager?.getNotificationChannel("BOOK_DOWNLOAD") == null) {
                val name = VERBOSE_NOTIFICATION_CHANNEL_NAME
                val description = "Shows notifications whenever book download starts"
                // High importance lets the notification appear as a heads-up alert.
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel("BOOK_DOWNLOAD", name, importance)
                channel.description = description
                notificationManager?.createNotificationChannel(channel)
            }
        }
    }

    // Helper functions
    private fun unPackBookZip() {
        val environment = if(bookIdForMap.contains("__test")) {
            "test"
        }
        else {
            "prod"
        }

        val pathForZipUnpack = "root".plus(File.separatorChar).plus("bookDetail-").plus(bookId).plus(".zip")
        val myBooksRootJsonFile = File(rootFilePath, pathForZipUnpack)
        val myBooksPathForZipUnpack = File(rootFilePath, "root/myBooks").absolutePath
        // Unpacks the downloaded archive into root/myBooks. The code then expects to find
        // myBooks/<bookId>/<environment>/compressed inside it, for example
        // myBooks/12_34/test/compressed.
        unzip(myBooksRootJsonFile, myBooksPathForZipUnpack)

        val bookFolderPath = "root/myBooks".plus(File.separatorChar).plus(bookId).plus(File.separatorChar).plus(environment)
        val baseBookDir = File(rootFilePath, bookFolderPath)

        val bookZipPathForUnpack = "compressed".plus(File.separatorChar).plus("book.zip")
        val bookZip = File(baseBookDir, bookZipPathForUnpack)
        // Each inner archive (book, audio, video) is unpacked into its own folder only if the
        // outer archive contained it.
        if(bookZip.exists()) {
            unzip(bookZip, File(baseBookDir, "book").absolutePath)
        }

        val audioZipPathForUnpack = "compressed".plus(File.separatorChar).plus("audio.zip")
        val audioZip = File(baseBookDir, audioZipPathForUnpack)
        if(audioZip.exists()) {
            unzip(audioZip, File(baseBookDir, "audio").absolutePath)
        }

        val videoZipPathForUnpack = "compressed".plus(File.separatorChar).plus("video.zip")
        val videoZip = File(baseBookDir, videoZipPathForUnpack)
        if(videoZip.exists()) {
            unzip(videoZip, File(baseBookDir, "video").absolutePath)
        }
        File(baseBookDir, "compressed").delete()
        // The index is updated only after all unpacking has finished.
        updateBookFromMyBookListOnSuccess()
    }

    /**
     * Does nothing when index-my-books.json is missing, or when the map has no entry keyed by
     * bookIdForMap. In that second case the file is not rewritten either.
     */
    private fun updateBookFromMyBookListOnSuccess() {
        val indexMyBooks = File(rootFilePath, "root/myBooks/index-my-books.json")
        if (indexMyBooks.exists()) {
            val fileInputStream = FileInputStream(indexMyBooks)
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            val typeToken = object : TypeToken<MutableMap<String, Book>>() {}.type
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            val jsonString: String = stringBuilder.toString()
            val gson = Gson()
            var bookMap: MutableMap<String, Book>?
            bookMap = gson.fromJson(jsonString, typeToken)
            // An empty file makes fromJson return null, so an empty map is used instead.
            if (bookMap == null) {
                bookMap = HashMap()
            }
            bookMap[bookIdForMap]?.run {
                files.book.autoload = true
                // For a new book, the audio and video autoload flags are set to exactly what was
                // requested. For an existing book, a requested media type is switched on and
                // nothing is switched off.
                if (isNewBookAdd) {
                    files.audio?.run {
                        autoload = isAudio
                    }
                    files.video?.run {
                        autoload = isVideo
                    }
                }
                else {
                    if(isAudio)
                        files.audio?.run {
                            autoload = true
                        }
                    if(isVideo)
                        files.video?.run {
                            autoload = true
                        }
                }
                isDownLoaded = true
                isDownloading = false
                progress = 0
                if (isUpdateAvailable) {
                    isUpdateAvailable = false
                }
                // Stamps the current local date as year-month-day.
                updated_date = SimpleDateFormat("yyyy-MM-dd").format(Date())

                // The whole map is written back, including entries for other books.
                if (indexMyBooks.exists())
                    indexMyBooks.delete()

                val file = File(rootFilePath, "root/myBooks/index-my-books.json")
                val fileWriter = FileWriter(file)
                val bufferedWriter = BufferedWriter(fileWriter)
                bufferedWriter.write(gson.toJson(bookMap))
                bufferedWriter.close()
            }
        }
    }

    /**
     * On failure, a newly added book is removed from the index. An existing book keeps its entry
     * but gets isDownloading false and progress 0. The file is rewritten even when no entry
     * matched.
     */
    private fun updateBookFromMyBookListOnFailure() {
        val indexMyBooks = File(rootFilePath, "root/myBooks/index-my-books.json")
        if (indexMyBooks.exists()) {
            val fileInputStream = FileInputStream(indexMyBooks)
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            val typeToken = object : TypeToken<MutableMap<String, Book>>() {}.type
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            bufferedReader.close()
            val jsonString: String = stringBuilder.toString()
            val gson = Gson()
            var bookMap: MutableMap<String, Book>?
            bookMap = gson.fromJson(jsonString, typeToken)
            if (bookMap == null) {
                bookMap = HashMap()
            }
            if(isNewBookAdd)
                bookMap.remove(bookIdForMap)
            else {
                bookMap[bookIdForMap]?.run {
                    isDownloading = false
                }
                bookMap[bookIdForMap]?.run {
                    progress = 0
                }
            }
            // Deletes the old file and writes the updated map back as a new one.
            if (indexMyBooks.exists())
                indexMyBooks.delete()

            val file = File(rootFilePath, "root/myBooks/index-my-books.json")
            val fileWriter = FileWriter(file)
            val bufferedWriter = BufferedWriter(fileWriter)
            bufferedWriter.write(gson.toJson(bookMap))
            bufferedWriter.close()
        }
    }
}
