/*
 * Callbacks for tapping a torrent download or a magnet link.
 */
package com.quavotec.itsyifytime.interfaces;

public interface DownloadClickListener {
    void onDownloadTorrentClicked(String title, String quality, String torrentUrl);

    void onMagnetClicked(String magnetUrl);
}
