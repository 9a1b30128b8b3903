/*
 * Plays one video in an ExoPlayer view and shows a thumbnail until playback starts. onCreate reads
 * the video URI and an optional thumbnail path from the intent extras, and it restores any saved
 * window, position, play flag and fullscreen flag. onStart builds and prepares a player from those
 * fields. onStop copies them back from the player and then releases it. So playbackPosition,
 * currentWindow, isPlayerPlaying and isFullscreen carry the state across player rebuilds and
 * configuration changes, and the companion onViewClicked switches fullscreen on or off.
 */
package com.telsavia.huebermedia.bookpages

import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.telsavia.huebermedia.R
import com.telsavia.huebermedia.databinding.ActivityBookPageVideoBinding
import java.io.File

class BookPageVideoActivity : AppCompatActivity(), Player.Listener {
    private lateinit var binding: ActivityBookPageVideoBinding
    private lateinit var exoPlayer: ExoPlayer
    private lateinit var mediaItem: MediaItem
    private lateinit var playerView: PlayerView
    private lateinit var exoFullScreenImageButton: ImageButton
    /**
     * Resume position in ms. releasePlayer and the restore in onCreate write it, and initPlayer
     * reads it.
     */
    private var playbackPosition: Long = 0
    private var currentWindow: Int = 0
    /**
     * Starts true so a first launch plays as soon as the player is prepared.
     */
    private var isPlayerPlaying: Boolean = true
    /**
     * Read by onViewClicked to choose the toggle direction, and by initPlayer to reapply
     * fullscreen after a rebuild.
     */
    private var isFullscreen: Boolean = false

    private fun initPlayer(){
        // A new player is built on every onStart because onStop releases the previous one. The
        // seek back and seek forward buttons each move 10000 ms.
        exoPlayer = ExoPlayer.Builder(this)
            .setSeekBackIncrementMs(10000)
            .setSeekForwardIncrementMs(10000)
            .build()
        exoPlayer.playWhenReady = isPlayerPlaying
        // The seek comes before setMediaItem, which is called with resetPosition false so the seek
        // is kept. After a rotation at 42000 ms, playback resumes at 42000 ms instead of 0.
        exoPlayer.seekTo(currentWindow, playbackPosition)

        exoPlayer.setMediaItem(mediaItem, false)
        exoPlayer.prepare()
        // Registering the listener lets onIsPlayingChanged hide the loader and thumbnail once
        // playback runs.
        exoPlayer.addListener(this)
        playerView.player = exoPlayer

        // Reapplies a restored fullscreen flag. It relies on playerView and
        // exoFullScreenImageButton, which onCreate assigns.
        if (isFullscreen) openFullscreen()
    }

    private fun openFullscreen(){
        // SENSOR_LANDSCAPE allows either landscape direction, following the device sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        exoFullScreenImageButton.setImageResource(R.drawable.ic_fullscreen_exit)

        // The cast requires the player view's parent to be a FrameLayout, otherwise it throws
        // ClassCastException.
        val layoutParams = playerView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        playerView.layoutParams = layoutParams

        // The flag is set last, so the next onViewClicked takes the closing branch.
        isFullscreen = true
    }

    private fun closeFullscreen(){
        // Orientation goes back to following the sensor in any direction.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR

        exoFullScreenImageButton.setImageResource(R.drawable.ic_fullscreen)

        val layoutParams = playerView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        // WRAP_CONTENT height lets the view size to the video again instead of filling the screen.
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT
        playerView.layoutParams = layoutParams

        isFullscreen = false
    }

    private fun releasePlayer(){
        // State is read before release because initPlayer on the next onStart rebuilds the player
        // from these fields.
        isPlayerPlaying = exoPlayer.playWhenReady
        playbackPosition = exoPlayer.currentPosition
        currentWindow = exoPlayer.currentWindowIndex

        exoPlayer.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read by the restore block in onCreate.
        outState.putInt("resumeWindow", exoPlayer.currentWindowIndex)
        outState.putLong("resumePosition", exoPlayer.currentPosition)
        outState.putBoolean("playerFullscreen", isFullscreen)
        // Read from the live player, like the position: state may be saved before onStop.
        outState.putBoolean("playerOnPlay", exoPlayer.playWhenReady)

        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_book_page_video)
        binding.apply {
            //region Set up video
            intent.extras?.apply {
                // A missing IsVideoLoaded extra counts as not loaded, so the thumbnail is tried.
                // It is decoded only if the file exists.
                if (!getBoolean("IsVideoLoaded", false)) {
                    val videoThumbFile = File(getString("VideoThumbnail", ""))
                    if (videoThumbFile.exists()) {
                        binding.videoThumbnail.isVisible = true
                        binding.videoThumbnail.setImageBitmap(BitmapFactory.decodeFile(videoThumbFile.absolutePath))
                    }
                }

                // Set up video url
                mediaItem = MediaItem.Builder().apply {
                    // The intent must carry extras, because mediaItem is assigned only here and
                    // initPlayer reads it.
                    setUri(Uri.parse(getString("VideoUrl", "")))
                }.build()
            }//endregion

            playerView = fullscreenPlayerView // Video player view
            // The fullscreen button is looked up inside the player view's own layout, not the
            // activity binding.
            exoFullScreenImageButton = playerView.findViewById(R.id.exo_fullscreen_button) as ImageButton
            // The second argument 1 is passed as given to BookPageMediaClickListener.
            exoFullScreenImageButton.setOnClickListener(
                BookPageMediaClickListener(this@BookPageVideoActivity, 1)
            )

            // Restore the player state after rotation
            savedInstanceState?.also {
                // This restore runs before onStart, so the first initPlayer after a rotation
                // already sees these values.
                currentWindow = it.getInt("resumeWindow")
                playbackPosition = it.getLong("resumePosition")
                isFullscreen = it.getBoolean("playerFullscreen")
                isPlayerPlaying = it.getBoolean("playerOnPlay")
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // The player must exist before the surface resumes. The as? cast gives null for any non-GL
        // surface, and then the call is skipped.
        initPlayer()
        (playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
    }

    /**
     * Override functions
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // Only a change to playing hides the overlays. Pausing or buffering never shows the
        // thumbnail again.
        if(isPlaying){
            binding.loader.isVisible = false
            binding.videoThumbnail.isVisible = false
        }
    }

    override fun onStop() {
        super.onStop()

        (playerView.videoSurfaceView as? GLSurfaceView)?.onPause()
        // The surface is paused before the player is released. This mirrors onStart in reverse
        // order.
        releasePlayer()
    }

    /**
     * The empty overrides make no change to player behaviour.
     */
    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) { }
    override fun onPlaybackStateChanged(state: Int) { }
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) { }
    override fun onPositionDiscontinuity(reason: Int) { }
    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) { }
    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) { }
    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) { }
    override fun onIsLoadingChanged(isLoading: Boolean) { }
    override fun onLoadingChanged(isLoading: Boolean) { }
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) { }
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) { }
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) { }
    override fun onPlayerError(error: PlaybackException) { }
    override fun onPlayerErrorChanged(error: PlaybackException?) { }
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) { }
    override fun onTimelineChanged(timeline: Timeline, reason: Int) { }
    override fun onTracksChanged(tracks: Tracks) { }
    override fun onMetadata(metadata: Metadata) { }
    override fun onAudioSessionIdChanged(audioSessionId: Int) {}
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
    override fun onVolumeChanged(volume: Float) {}
    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
    override fun onRenderedFirstFrame() {}
    override fun onCues(cues: MutableList<Cue>) {}
    override fun onCues(cues: CueGroup) {}
    override fun onEvents(player: Player, events: Player.Events) {}
    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {}
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}
    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
    override fun onTrackSelectionParametersChanged(trackSelectionParameters: TrackSelectionParameters) {}
    override fun onVideoSizeChanged(videoSize: VideoSize) {}

    companion object {
        // fullscreen button click (BookPageMediaClickListener)
        @JvmStatic
        fun onViewClicked(activity: BookPageVideoActivity, view: View) {
            // Each click flips between the two layouts. openFullscreen and closeFullscreen each
            // update isFullscreen, so repeated clicks alternate.
            if (activity.isFullscreen)
                activity.closeFullscreen()
            else
                activity.openFullscreen()
        }
    }
}
