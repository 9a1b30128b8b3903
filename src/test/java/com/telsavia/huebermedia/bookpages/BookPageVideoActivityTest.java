/*
 * Checks that BookPageVideoActivity plays a local video from the given path as soon as it opens,
 * with the thumbnail hidden. It also checks that the fullscreen button switches both orientation
 * and player height, and that seek position, pause and fullscreen survive recreation. A video not
 * yet on the device, given a server URL, shows its thumbnail.
 */
package com.telsavia.huebermedia.bookpages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.telsavia.huebermedia.R;
import com.telsavia.huebermedia.StubServer;
import com.telsavia.huebermedia.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookPageVideoActivityTest {

    /**
     * Sets the three extras the screen reads: the video's path or URL, a thumbnail path, and
     * whether the video is already on the device.
     */
    private static ActivityController<BookPageVideoActivity> open(Context app, String url, String thumbnail, boolean loaded) {
        Intent intent = new Intent(app, BookPageVideoActivity.class).putExtra("VideoUrl", url)
                .putExtra("VideoThumbnail", thumbnail).putExtra("IsVideoLoaded", loaded);
        return Robolectric.buildActivity(BookPageVideoActivity.class, intent).setup();
    }

    private static void assertFullscreen(BookPageVideoActivity activity, boolean fullscreen) {
        PlayerView view = activity.findViewById(R.id.fullscreen_player_view);
        // Fullscreen means sensor landscape and a player filling its parent; otherwise it means
        // sensor orientation and wrap-content height.
        assertEquals(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR,
                activity.getRequestedOrientation());
        assertEquals(fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                view.getLayoutParams().height);
    }

    @Test
    public void videoPlaysItsPathTogglesFullscreenAndKeepsStateAcrossRecreation() throws Exception {
        Context app = TestSupport.setUp();
        File video = new File(app.getFilesDir(), "v2.mp4");
        // StubServer.DATA was filled by the start in TestSupport.setUp, so this is a copy of the
        // server's video.
        Files.copy(StubServer.DATA.resolve("books/12_34/video/v2.mp4"), video.toPath());
        ActivityController<BookPageVideoActivity> controller = open(app, video.getAbsolutePath(), "", true);
        PlayerView view = controller.get().findViewById(R.id.fullscreen_player_view);
        Player player = view.getPlayer();
        // The player's media item uses the extra's path unchanged.
        assertEquals(Uri.parse(video.getAbsolutePath()), player.getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayWhenReady());
        assertEquals(View.GONE, controller.get().findViewById(R.id.videoThumbnail).getVisibility());

        view.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFullscreen(controller.get(), true);
        // The 400 ms position and the pause are set just before recreation, so the checks after it
        // pass only if both are carried over.
        player.seekTo(400);
        player.pause();
        controller.recreate();
        view = controller.get().findViewById(R.id.fullscreen_player_view);
        assertEquals(400, view.getPlayer().getCurrentPosition());
        assertFalse(view.getPlayer().getPlayWhenReady());
        assertFullscreen(controller.get(), true);
        view.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFullscreen(controller.get(), false);

        File thumbnail = new File(app.getFilesDir(), "v2.png");
        Files.copy(StubServer.DATA.resolve("books/12_34/book/thumbnails/v2.png"), thumbnail.toPath());
        // StubServer.start() returns the URL already published; with IsVideoLoaded false, the
        // thumbnail must stay visible.
        controller = open(app, StubServer.start() + "books/12_34/video/v2.mp4", thumbnail.getAbsolutePath(), false);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.videoThumbnail).getVisibility());
    }
}
