package com.telsavia.huebermedia.bookpages;

import android.media.MediaPlayer;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class BookPagesActivity_Kt {
	/**
	 * Formats as mm:ss. Minutes are neither capped at 59 nor split into hours, so 3,725,000 ms
	 * gives "62:05".
	 */
	public static final String getCurrentDuration(MediaPlayer mediaPlayer) {
		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		long minutes = timeUnit.toMinutes(mediaPlayer.getCurrentPosition());
		String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(timeUnit.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(minutes))}, 2));
		return format;
	}

	public static final String getTotalDuration(MediaPlayer mediaPlayer) {
		TimeUnit timeUnit = TimeUnit.MILLISECONDS;
		long minutes = timeUnit.toMinutes(mediaPlayer.getDuration());
		String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(timeUnit.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(minutes))}, 2));
		return format;
	}

	/**
	 * Integer division truncates, so 1,999 ms gives 1 second.
	 */
	public static final int getCurrentSeconds(MediaPlayer mediaPlayer) {
		return mediaPlayer.getCurrentPosition() / 1000;
	}

	public static final int getSeconds(MediaPlayer mediaPlayer) {
		return mediaPlayer.getDuration() / 1000;
	}
}
