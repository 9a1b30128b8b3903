/*
 * Runs BookPagesActivity on book 12_34 after a real BookDownloadWorker run against the server,
 * with or without its media. Checks the page shown on opening, page search with its not-found
 * dialog, and audio playback through Robolectric's MediaPlayer shadow. Also checks the video
 * screen it starts and the reading position returned and saved on leaving. SpeedMediaPlayer
 * replaces that shadow for the whole class so playback speed can be read and set. Each test calls
 * download first, which writes the my-books index this screen reads and saves into, then opens the
 * screen.
 */
package com.telsavia.huebermedia.bookpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.StubServer;
import com.telsavia.huebermedia.TestSupport;
import com.telsavia.huebermedia.data.Book;
import com.telsavia.huebermedia.databinding.ActivityBookPagesBinding;
import com.telsavia.huebermedia.workers.BookDownloadWorker;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookPagesActivityTest.SpeedMediaPlayer.class)
public class BookPagesActivityTest {
    /**
     * Robolectric's MediaPlayer has no playback params (a device's never returns null); this one keeps them
     * and, as a device does, starts a prepared player that is given a speed above zero.
     */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts at speed 1 so getPlaybackParams has a value before anything sets one.
         */
        private PlaybackParams params = new PlaybackParams().setSpeed(1f);

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams value) {
            params = value;
            // A started player is left as it is, and any other state only stores the value.
            // Because a PAUSED player is started too, the check that choosing 2x while paused
            // leaves it silent passes only if the speed is not applied until play.
            if (value.getSpeed() > 0 && EnumSet.of(State.PREPARED, State.PAUSED, State.PLAYBACK_COMPLETED).contains(getState())) {
                start();
            }
        }
    }

    /**
     * Gson type of both index files: book id to Book.
     */
    private static final java.lang.reflect.Type INDEX = new TypeToken<Map<String, Book>>() { }.getType();
    private Context app;
    private File index;

    @Before
    public void setUp() throws Exception {
        app = TestSupport.setUp();
        // The my-books index that download writes and the screen reads and saves into.
        index = new File(app.getFilesDir(), "root/myBooks/index-my-books.json");
    }

    /** Lists 12_34__prod (last read: part 2, page index 1) and 56_78__prod, then downloads 12_34 as the app does. */
    private void download(boolean media) throws Exception {
        // The server's own catalogue, read straight from the data copy, since no catalogue work
        // runs in this class.
        Map<String, Book> all = new Gson().fromJson(new String(Files.readAllBytes(StubServer.DATA.resolve("index.json"))), INDEX);
        Map<String, Book> mine = new HashMap<>();
        mine.put("12_34__prod", all.get("12_34__prod"));
        mine.put("56_78__prod", all.get("56_78__prod"));
        // Both maps hold the same Book objects, so these changes reach mine too; part index 1 is
        // the second part, checked as rb2.
        all.get("12_34__prod").setLastVisitedBookPart(1);
        all.get("12_34__prod").setLastVisitedPagePosition(1);
        // Nothing has created root/myBooks yet in this class, so the directory is made before
        // writing.
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), new Gson().toJson(mine).getBytes());
        // With media false, neither audio nor video is fetched, as the last test shows through its
        // audio-not-available dialog and its server video URL.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BookDownloadWorker.class).setInputData(new Data.Builder()
                .putString("RootFilePath", app.getFilesDir().getPath()).putString("BookIdForMap", "12_34__prod")
                .putString("BookTitle", "Garden Birds").putBoolean("IsBook", true).putBoolean("IsAudio", media)
                .putBoolean("IsVideo", media).putBoolean("IsNewBookAdd", true).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // Waiting for any finished state and then asserting SUCCEEDED reports a failed download by
        // its state rather than as a timeout.
        TestSupport.waitFor(() -> state(request).isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, state(request));
    }

    private WorkInfo.State state(OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the screen with the extras MyBookFragment.onViewClick puts. */
    private ActivityController<BookPagesActivity> open() {
        Map<String, Book> books = readIndex();
        // Position 3 plays no part in the pages; it must come back unchanged in the result intent.
        Intent intent = new Intent(app, BookPagesActivity.class).putExtra("Position", 3)
                .putExtra("BookIdForMap", "12_34__prod").putExtra("BookTitle", books.get("12_34__prod").getTitle())
                .putExtra("LastVisitedBookPart", books.get("12_34__prod").getLastVisitedBookPart())
                .putExtra("LastVisitedBookPage", books.get("12_34__prod").getLastVisitedPagePosition());
        ActivityController<BookPagesActivity> controller = Robolectric.buildActivity(BookPagesActivity.class, intent).setup();
        // Lets posted layout and page work finish before the binding is read.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private Map<String, Book> readIndex() {
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(index.toPath())), INDEX);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static View row(ActivityBookPagesBinding binding, int position, int id) {
        // Idles first so the recycler has laid out holders for the current page's media rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = binding.mediaRecyclerview.findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    private static void search(BookPagesActivity activity, String page) {
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.action_search);
        // The query below is set with submit true, as pressing search on the keyboard would do.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(page, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock, which moves playback and the screen's progress updates
        // along: idleFor(3) brings the bar to 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void readingOpensLastPageSearchesPlaysAudioOpensVideoAndSavesPosition() throws Exception {
        download(true);
        String audio = new File(app.getFilesDir(), "root/myBooks/12_34/prod/audio/a2.wav").getAbsolutePath();
        // MediaInfo(65_000, 0) is a 65 000 ms track with no preparation delay, shown as total time
        // 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        ActivityController<BookPagesActivity> controller = open();
        BookPagesActivity activity = controller.get();
        ActivityBookPagesBinding binding = activity.binding;
        assertEquals("Garden Birds", binding.bookTitle.getText().toString());
        // Part index 1 checks rb2 and opens page index 1, which is page 5 of this part.
        assertTrue(binding.rb2.isChecked());
        assertEquals(View.VISIBLE, binding.bookPartRg.getVisibility());
        assertEquals(1, binding.pagesViewpager.getCurrentItem());
        assertEquals("5", binding.bookPageNumberTv.getText().toString());
        assertEquals(2, binding.mediaRecyclerview.getAdapter().getItemCount());

        // This part has two pages, 3 and 5; 3 is found, and 4 falls between them and raises the
        // not-found dialog.
        search(activity, "3");
        assertEquals("3", binding.bookPageNumberTv.getText().toString());
        search(activity, "4");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Page 4 does not exist", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Go to page 3", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The neutral button leads to page 5, item 1.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, binding.pagesViewpager.getCurrentItem());
        assertEquals("5", binding.bookPageNumberTv.getText().toString());

        // The activity's own MediaPlayer, whose shadow is SpeedMediaPlayer.
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        row(binding, 0, R.id.play_audio_iv).performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, binding.mediaPlayer.getVisibility());
        assertEquals("01:05", binding.totalTimeTv.getText().toString());
        assertEquals(View.VISIBLE, row(binding, 0, R.id.pause_audio_iv).getVisibility());
        idleFor(3);
        // Three idle seconds move the bar to 3, so the seek bar counts seconds.
        assertEquals(3, binding.seekBar.getProgress());
        assertEquals("00:03", binding.currentTimeTv.getText().toString());
        // From 3 s, the backward button lands on 0.
        row(binding, 0, R.id.backward_audio_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.getCurrentPosition());
        idleFor(2);
        binding.btn.performClick();
        PopupMenu speeds = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, as a tap on that item would.
        shadowOf(speeds).getOnMenuItemClickListener().onMenuItemClick(speeds.getMenu().findItem(R.id.action_1_5x));
        assertEquals("1.5x", binding.btn.getText().toString());
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0f);
        row(binding, 0, R.id.pause_audio_iv).performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, row(binding, 0, R.id.play_audio_iv).getVisibility());
        int held = player.getCurrentPosition();
        idleFor(2);
        // A paused player's position stays where it is while time passes.
        assertEquals(held, player.getCurrentPosition());
        // A speed chosen while paused waits for the next play
        binding.btn.performClick();
        speeds = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(speeds).getOnMenuItemClickListener().onMenuItemClick(speeds.getMenu().findItem(R.id.action_2x));
        assertEquals("2x", binding.btn.getText().toString());
        assertFalse(player.isPlaying());
        row(binding, 0, R.id.play_audio_iv).performClick();
        assertTrue(player.isPlaying());
        assertEquals(2f, player.getPlaybackParams().getSpeed(), 0f);
        // 70 s runs past the end of the 65 s track at any speed; completion resets the bar to 0
        // and the total time to 00:00.
        idleFor(70);
        assertFalse(player.isPlaying());
        assertEquals(0, binding.seekBar.getProgress());
        assertEquals("00:00", binding.totalTimeTv.getText().toString());

        // Row 1 is the video row; with the video downloaded, the screen passes its local file and
        // IsVideoLoaded true.
        row(binding, 1, R.id.video_iv).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookPageVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(app.getFilesDir(), "root/myBooks/12_34/prod/video/v2.mp4").getAbsolutePath(), video.getStringExtra("VideoUrl"));
        assertTrue(video.getBooleanExtra("IsVideoLoaded", false));

        binding.rb3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Changing part opens that part's first page, item 0, which is page 6 and has no media.
        assertEquals(0, binding.pagesViewpager.getCurrentItem());
        assertEquals("6", binding.bookPageNumberTv.getText().toString());
        assertEquals(View.VISIBLE, binding.noMediaTv.getVisibility());
        search(activity, "7");
        // Page 7 is item 1 of the third part.
        assertEquals(1, binding.pagesViewpager.getCurrentItem());

        activity.finish();
        // 786 comes with the book id, part index 2, page index 1 and the unchanged Position 3
        // extra.
        assertEquals(786, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("12_34__prod", result.getStringExtra("BookIdForMap"));
        assertEquals(2, result.getIntExtra("LastVisitedBookPart", -1));
        assertEquals(1, result.getIntExtra("LastVisitedBookPage", -1));
        assertEquals(3, result.getIntExtra("Position", -1));
        controller.pause().stop().destroy();
        // Stopping and destroying saved part 2, page 1 into the index and left 56_78's entry
        // intact.
        Map<String, Book> saved = readIndex();
        assertEquals(2, saved.get("12_34__prod").getLastVisitedBookPart());
        assertEquals(1, saved.get("12_34__prod").getLastVisitedPagePosition());
        assertEquals("Night Sky", saved.get("56_78__prod").getTitle());
    }

    @Test
    public void audioThePlayerCannotLoadLeavesItReadyForTheNextPlay() throws Exception {
        download(true);
        String audio = new File(app.getFilesDir(), "root/myBooks/12_34/prod/audio/a2.wav").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(65_000, 0));
        BookPagesActivity activity = open().get();
        ActivityBookPagesBinding binding = activity.binding;
        MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        row(binding, 0, R.id.play_audio_iv).performClick();
        // Play then pause leaves a2.wav loaded and paused before the part changes.
        row(binding, 0, R.id.pause_audio_iv).performClick();
        // Part 1's first page has a1.wav, which this player can't load (no media info for it)
        binding.rb1.performClick();
        row(binding, 0, R.id.play_audio_iv).performClick();
        assertFalse(player.isPlaying());
        // The failed load must leave the play icon showing and the bar unmoved after two seconds.
        assertEquals(View.VISIBLE, row(binding, 0, R.id.play_audio_iv).getVisibility());
        idleFor(2);
        assertEquals(0, binding.seekBar.getProgress());
        // The audio paused before loads again and plays
        binding.rb2.performClick();
        // Page 5 of part two is the page whose first row plays a2.wav.
        search(activity, "5");
        row(binding, 0, R.id.play_audio_iv).performClick();
        // The same MediaPlayer plays again after the failed load.
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, row(binding, 0, R.id.pause_audio_iv).getVisibility());
    }

    @Test
    public void searchEdgesAndMediaRowsOfABookWithoutMedia() throws Exception {
        download(false);
        ActivityController<BookPagesActivity> controller = open();
        BookPagesActivity activity = controller.get();
        ActivityBookPagesBinding binding = activity.binding;
        // Searches out of range clamp: 9 goes to the last page, 5, and 1 to the first, 3.
        search(activity, "9");
        assertEquals("5", binding.bookPageNumberTv.getText().toString());
        search(activity, "1");
        assertEquals("3", binding.bookPageNumberTv.getText().toString());
        search(activity, "4");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog, collapses the search view and stays on page 3,
        // item 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(((SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView()).isIconified());
        assertEquals(0, binding.pagesViewpager.getCurrentItem());

        search(activity, "5");
        // With audio not downloaded, play shows audioNotAvailable and the player bar stays hidden.
        row(binding, 0, R.id.play_audio_iv).performClick();
        assertEquals(app.getString(R.string.audioNotAvailable), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, binding.mediaPlayer.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        row(binding, 1, R.id.video_iv).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        // The video URL is the one StubServer published, while the thumbnail came with the book
        // files and so is a local path.
        assertEquals(StubServer.start() + "books/12_34/video/v2.mp4", video.getStringExtra("VideoUrl"));
        assertEquals(new File(app.getFilesDir(), "root/myBooks/12_34/prod/book/thumbnails/v2.png").getAbsolutePath(), video.getStringExtra("VideoThumbnail"));
        assertFalse(video.getBooleanExtra("IsVideoLoaded", true));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Offline, a video that is not on the device is not started and the no-network message
        // shows instead.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), null);
        row(binding, 1, R.id.video_iv).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.no_network_error_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // With no index to save into, stopping the screen writes none
        assertTrue(index.delete());
        // Only pause and stop run here, and the index must still not be recreated.
        controller.pause().stop();
        assertFalse(index.exists());
    }
}
