/*
 * Lists the torrent variants of one movie, one row per Response.Torrent, showing its quality with
 * a torrent-download button and a magnet button. Binding stores each Torrent as the row's tag, and
 * the holder's click handler reads it back, so a click acts on whichever torrent is bound to that
 * recycled row at the time. Download clicks pass the title, quality and torrent URL to
 * DownloadClickListener. Magnet clicks build a magnet URI from the hash, title, quality and year
 * and pass it to the same listener. The title and year come from the constructor and are shared by
 * every row.
 */
package com.quavotec.itsyifytime.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavotec.itsyifytime.R;
import com.quavotec.itsyifytime.interfaces.DownloadClickListener;
import com.quavotec.itsyifytime.network.Response;
import com.quavotec.itsyifytime.utils.StringUtils;

import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.MyViewHolder> {

    /**
     * Used only to show the toast when a magnet cannot be built.
     */
    private Context context;
    private String movieTitle;
    /**
     * Appended to the magnet display name and included in the magnet availability check.
     */
    private long year;
    private List<Response.Torrent> downloadList;
    private DownloadClickListener downloadClickListener;

    /**
     * downloadList must not be null, because getItemCount calls size() on it.
     */
    public DownloadsAdapter(Context context, String movieTitle, List<Response.Torrent> downloadList, long year, DownloadClickListener downloadClickListener) {
        this.context = context;
        this.movieTitle = movieTitle;
        this.year = year;
        this.downloadList = downloadList;
        this.downloadClickListener = downloadClickListener;
    }

    @NonNull
    @Override
    public DownloadsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_download_list_recycler_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadsAdapter.MyViewHolder holder, int position) {
        holder.textViewDownloadQuality.setText(downloadList.get(position).getQuality());
        // The magnet button is hidden unless the hash, the quality and the year's text all pass
        // the non-empty check. onClick repeats the same check before building the link.
        holder.imageButtonMagnet.setVisibility(
                (StringUtils.isNotNullAndNotEmpty(downloadList.get(position).getHash()) &&
                        StringUtils.isNotNullAndNotEmpty(downloadList.get(position).getQuality()) &&
                        StringUtils.isNotNullAndNotEmpty(String.valueOf(year)))
                        ? View.VISIBLE : View.GONE);
        // Read back in MyViewHolder.onClick to find which torrent the tapped row shows.
        holder.itemView.setTag(downloadList.get(position));
    }

    @Override
    public int getItemCount() {
        return downloadList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewDownloadQuality;
        ImageButton imageButtonDownloadTorrent, imageButtonMagnet;

        MyViewHolder(View itemView) {
            super(itemView);
            textViewDownloadQuality = itemView.findViewById(R.id.textView_download_quality);
            imageButtonDownloadTorrent = itemView.findViewById(R.id.imageButton_download_torrent);
            imageButtonMagnet = itemView.findViewById(R.id.imageButton_magnet);

            // Both buttons share this holder as their listener. onClick tells them apart by
            // comparing the clicked view with each button.
            imageButtonDownloadTorrent.setOnClickListener(this);
            imageButtonMagnet.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Response.Torrent torrent = (Response.Torrent) itemView.getTag();
            if (view == imageButtonDownloadTorrent) {
                // Nothing is checked on this path: the quality and URL are passed as they are,
                // even if empty or null.
                downloadClickListener.onDownloadTorrentClicked(movieTitle, torrent.getQuality(), torrent.getUrl());
            } else if (view == imageButtonMagnet) {
                if (StringUtils.isNotNullAndNotEmpty(torrent.getHash()) &&
                        StringUtils.isNotNullAndNotEmpty(torrent.getQuality()) &&
                        StringUtils.isNotNullAndNotEmpty(String.valueOf(year))
                        ) {
                    // The magnet link uses the info hash as btih and a fixed tracker list. The
                    // display name is the title with spaces turned into dots and URL-encoded, then
                    // quality and year. For example, "The Movie", quality "720p" and year Y give
                    // dn=The.Movie.720p.Y.
                    String url = "magnet:?xt=urn:btih:" + torrent.getHash() + "&dn=" + Uri.encode(movieTitle.replace(" ", ".")) +
                            "." + torrent.getQuality() + "." + String.valueOf(year) +
                            "&tr=http://track.one:1234/announce&tr=udp://track.two:80&tr=udp://open.demonii.com:1337/announce&tr=udp://p4p.arenabg.com:1337&tr=udp://tracker.openbittorrent.com:80&tr=udp://tracker.coppersurfer.tk:6969&tr=udp://glotorrents.pw:6969/announce&tr=udp://tracker.opentrackr.org:1337/announce&tr=udp://torrent.gresille.org:80/announce&tr=tracker.leechers-paradise.org:6969";
                    downloadClickListener.onMagnetClicked(url);

                } else {
                    // Reached only when the magnet button is tapped while the checks fail. Binding
                    // normally hides the button in that case.
                    Toast.makeText(context, "Magnet NA", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
