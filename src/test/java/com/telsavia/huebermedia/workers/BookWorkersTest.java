/*
 * Runs AllBookDataDownloadWorker and BookDownloadWorker through WorkManager as unique work against
 * the StubServer data, and `run` waits until each request reaches a finished state. `download`
 * writes a one-entry index flagged as downloading, builds the book worker's input Data, including
 * the summed TotalBytes, and enqueues it. The tests then compare unpacked folders with the served
 * files, read the index back, and check the final notification's channel, text and flags.
 */
package com.telsavia.huebermedia.workers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.StubServer;
import com.telsavia.huebermedia.TestSupport;
import com.telsavia.huebermedia.data.Book;
import com.telsavia.huebermedia.data.BookFiles;

import java.io.File;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two workers, enqueued the way DashboardActivity and AllBookActivity enqueue them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BookWorkersTest {
    private static final Type MAP = new TypeToken<Map<String, Book>>() { }.getType();
    /**
     * Both kinds of request require a connected network.
     */
    private static final Constraints CONNECTED = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
    private Context app;
    private File myBooks;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        // The book worker unpacks into this folder, and the index file lives there too.
        myBooks = new File(app.getFilesDir(), "root/myBooks");
    }

    @Test
    public void catalogueDownloadFillsAllBooks() throws Exception {
        File allBooks = new File(app.getFilesDir(), "root/allBooks");
        allBooks.mkdirs();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AllBookDataDownloadWorker.class)
                .setConstraints(CONNECTED).addTag("AllBookData").build();
        // KEEP under the unique name "AllBookData", with the same tag as the app uses.
        assertEquals(WorkInfo.State.SUCCEEDED, run("AllBookData", ExistingWorkPolicy.KEEP, request).getState());
        assertArrayEquals(Files.readAllBytes(StubServer.DATA.resolve("index.json")),
                Files.readAllBytes(new File(allBooks, "index.json").toPath()));
        // Cover file names match the served cover folder, and the downloaded root/index.zip is
        // removed afterwards.
        assertEquals(names(StubServer.DATA.resolve("cover").toFile()), names(new File(allBooks, "cover")));
        assertFalse(new File(app.getFilesDir(), "root/index.zip").exists());
    }

    @Test
    public void bookDownloadUnpacksRequestedPartsAndMarksIndex() throws Exception {
        File data = StubServer.DATA.resolve("books/12_34").toFile();
        File base = new File(myBooks, "12_34/prod");
        // parts is a bit mask over the seven non-empty combinations: bit 0 is book, bit 1 audio,
        // bit 2 video. For example, parts = 5 is book and video without audio.
        for (int parts = 1; parts < 8; parts++) {
            boolean isBook = (parts & 1) != 0, isAudio = (parts & 2) != 0, isVideo = (parts & 4) != 0;
            String combination = "book/audio/video " + isBook + "/" + isAudio + "/" + isVideo;
            // Clears the previous iteration's book folder so each combination starts from nothing.
            StubServer.delete(new File(myBooks, "12_34"));
            Book entry = catalogue().get("12_34__prod");
            // Turning audio autoload on in the stored entry lets the autoload check tell whether
            // the worker keeps or replaces it.
            entry.getFiles().getAudio().setAutoload(true);
            // A new book always comes with its book part; media alone are added to a downloaded book
            WorkInfo info = download("12_34__prod", entry, isBook, isAudio, isVideo, isBook);
            assertEquals(combination, WorkInfo.State.SUCCEEDED, info.getState());
            // The fallback is the opposite of the expected value, so a missing "IsNewBookAdd"
            // output fails the assertion.
            assertEquals(isBook, info.getOutputData().getBoolean("IsNewBookAdd", !isBook));
            assertEquals(combination, isBook, new File(base, "book/12_34_content.json").exists());
            if (isBook) assertEquals(names(new File(data, "book/pages")), names(new File(base, "book/pages")));
            // names gives null for a missing folder, so a part that was not requested must leave
            // no folder at all.
            assertEquals(combination, isAudio ? names(new File(data, "audio")) : null, names(new File(base, "audio")));
            assertEquals(combination, isVideo ? names(new File(data, "video")) : null, names(new File(base, "video")));
            // Neither the compressed folder nor the downloaded bookDetail zip remains after
            // unpacking.
            assertFalse(new File(base, "compressed").exists());
            assertFalse(new File(app.getFilesDir(), "root/bookDetail-12_34.zip").exists());
            Book saved = index().get("12_34__prod");
            assertTrue(saved.isDownLoaded());
            assertFalse(saved.isDownloading());
            // A new book takes the requested media as autoload; an existing one only switches them on
            assertEquals(combination, !isBook || isAudio, saved.getFiles().getAudio().getAutoload());
            assertEquals(combination, isVideo, saved.getFiles().getVideo().getAutoload());
            assertEquals("Download complete", notificationText(1234));
        }
    }

    @Test
    public void testProfileBookDownloadsTestCopy() throws Exception {
        // A new test-profile book with its book and video parts.
        WorkInfo info = download("34_56__test", catalogue().get("34_56__test"), true, false, true, true);
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        assertTrue(new File(myBooks, "34_56/test/book/34_56_content.json").exists());
        assertEquals(names(StubServer.DATA.resolve("books/34_56/video").toFile()), names(new File(myBooks, "34_56/test/video")));
        // Only the test profile folder is written, and nothing under prod.
        assertFalse(new File(myBooks, "34_56/prod").exists());
        assertTrue(index().get("34_56__test").isDownLoaded());
        // The foreground notification WorkManager's service was given goes to the download channel too
        Notification foreground = null;
        // Drains every recorded service start, keeping the notification from the last one that
        // carries KEY_NOTIFICATION.
        for (Intent start; (start = shadowOf((Application) app).getNextStartedService()) != null; ) {
            if (start.hasExtra("KEY_NOTIFICATION")) foreground = start.getParcelableExtra("KEY_NOTIFICATION");
        }
        assertEquals("BOOK_DOWNLOAD", foreground.getChannelId());
    }

    @Test
    public void unknownBookFailsWithServerMessage() throws Exception {
        for (boolean isNew : new boolean[] {true, false}) {
            // The unknown id 99_99__prod carries 12_34's entry, so the byte sizes are real but the
            // server has no such book; this runs once as a new book and once as an existing one.
            WorkInfo info = download("99_99__prod", catalogue().get("12_34__prod"), true, true, false, isNew);
            assertEquals(WorkInfo.State.FAILED, info.getState());
            // The server's message is passed through in the output data, together with the book
            // id.
            assertEquals("Book 99_99 (prod) not found", info.getOutputData().getString("BookDetailNotFoundErrorMsg"));
            assertEquals("99_99__prod", info.getOutputData().getString("BookIdForMap"));
            assertEquals("Download failed", notificationText(9999));
            // A failed new book leaves the index; an existing one stays, no longer downloading
            Book saved = index().get("99_99__prod");
            assertEquals(isNew, saved == null);
            if (!isNew) assertFalse(saved.isDownloading());
        }
    }

    // What AllBookActivity.downloadBookWorker does: index entry flagged downloading, then the same request
    private WorkInfo download(String id, Book entry, boolean isBook, boolean isAudio, boolean isVideo, boolean isNew) throws Exception {
        // Overwrites any earlier index with a single entry for this id.
        entry.setDownloading(true);
        Map<String, Book> index = new HashMap<>();
        index.put(id, entry);
        myBooks.mkdirs();
        Files.write(new File(myBooks, "index-my-books.json").toPath(), new Gson().toJson(index).getBytes());
        BookFiles files = entry.getFiles();
        // Sums only the requested parts. For example, book and audio without video gives book
        // bytes plus audio bytes.
        long totalBytes = (isBook ? files.getBook().getBytes() : 0) + (isAudio ? files.getAudio().getBytes() : 0)
                + (isVideo ? files.getVideo().getBytes() : 0);
        Data data = new Data.Builder().putString("BookIdForMap", id).putString("BookTitle", entry.getTitle())
                .putBoolean("IsBook", isBook).putBoolean("IsAudio", isAudio).putBoolean("IsVideo", isVideo)
                .putBoolean("IsNewBookAdd", isNew).putString("RootFilePath", app.getFilesDir().getAbsolutePath())
                .putLong("TotalBytes", totalBytes).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BookDownloadWorker.class).setConstraints(CONNECTED)
                .setInputData(data).addTag(app.getString(R.string.app_name)).build();
        // REPLACE under the book id, so a later request for the same id replaces an unfinished
        // one.
        return run(id, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * Enqueues the request as unique work and polls its WorkInfo until the state is finished. The
     * one-element array carries the last WorkInfo out of the lambda.
     */
    private WorkInfo run(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) throws Exception {
        WorkManager workManager = WorkManager.getInstance(app);
        workManager.enqueueUniqueWork(name, policy, request);
        WorkInfo[] info = new WorkInfo[1];
        TestSupport.waitFor(() -> {
            try {
                info[0] = workManager.getWorkInfoById(request.getId()).get();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return info[0].getState().isFinished();
        });
        return info[0];
    }

    private Map<String, Book> catalogue() throws Exception {
        return new Gson().fromJson(Files.readString(StubServer.DATA.resolve("index.json")), MAP);
    }

    private Map<String, Book> index() throws Exception {
        return new Gson().fromJson(Files.readString(new File(myBooks, "index-my-books.json").toPath()), MAP);
    }

    private String notificationText(int id) {
        // Takes the notification most recently posted under this id.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(id);
        // The final notification is posted on the download channel and can be dismissed
        assertEquals("BOOK_DOWNLOAD", notification.getChannelId());
        // Zero means FLAG_ONGOING_EVENT is clear, so the user can dismiss it.
        assertEquals(0, notification.flags & Notification.FLAG_ONGOING_EVENT);
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Returns sorted, comma-joined file names, or null when folder.list() returns null (no such
     * directory). A missing folder therefore differs from an empty one, which gives "".
     */
    private static String names(File folder) {
        String[] names = folder.list();
        if (names == null) return null;
        Arrays.sort(names);
        return String.join(",", names);
    }
}
