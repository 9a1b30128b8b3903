/*
 * Formats a MediaPlayer's current position and total duration as zero-padded minutes:seconds text,
 * and also gives both as whole seconds.
 */
package com.telsavia.huebermedia.bookpages;

import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

public final class BookPagesActivity_Kt {
	public static final String getCurrentDuration(MediaPlayer mediaPlayer) {
		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		long minutes = timeUnit.toMinutes(mediaPlayer.getCurrentPosition());
		// Seconds are the remainder after whole minutes, and minutes are not capped at 60: 125000
		// ms gives 02:05 and 3900000 ms gives 65:00.
		return String.format("%02d:%02d", minutes, timeUnit.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes));
	}

	public static final String getTotalDuration(MediaPlayer mediaPlayer) {
		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		long minutes = timeUnit.toMinutes(mediaPlayer.getDuration());
		return String.format("%02d:%02d", minutes, timeUnit.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(minutes));
	}

	public static final int getCurrentSeconds(MediaPlayer mediaPlayer) {
		// Integer division truncates, so 1999 ms counts as 1 second.
		return mediaPlayer.getCurrentPosition() / 1000;
	}

	public static final int getSeconds(MediaPlayer mediaPlayer) {
		return mediaPlayer.getDuration() / 1000;
	}
}
