/*
 * Actions a page-media list reports: audio play, pause and backward, and video play with a source
 * and a preview path.
 */
package com.telsavia.huebermedia.bookpages;

import com.telsavia.huebermedia.data.BookPageMedia;

public interface BookPageMediaCallback {

    void onPlayAudioClick(BookPageMedia bookPageMedia, boolean isFileExists);

    void onPauseAudioClick();

    void onBackwardAudioClick();

    void onPlayVideoClick(String videoSource, String previewPath, boolean isFileExists);
}
