/*
 * Shows the videos of a YoutubePlayListBean as rows with a title, a formatted duration and a
 * Picasso thumbnail. It also drives paging: when loading more is enabled, binding the last row
 * asks the callback for the next page using the playlist's next-page token. A plain click on a row
 * is reported through OnItemLongClickListener.onItemLongClick with the row view and its adapter
 * position. setPlaylist swaps the data without notifying the RecyclerView, so the caller must
 * refresh it afterwards.
 */
package com.ralnoro.iwawa.iwawavideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubeBean;
import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemLongClickListener;
import com.ralnoro.iwawa.iwawavideo.utils.DurationFormatter;
import com.squareup.picasso.Picasso;

public class PlaylistAdapter extends RecyclerView.Adapter {
    private Context context;
    private final MainActivity.OnCategorySelectedListener callback;
    private YoutubePlayListBean playlist;
    private OnItemLongClickListener listener;
    /**
     * Off by default, so no next-page request is made until setLoadMore(true) is called.
     */
    private boolean loadMore = false;

    public class PlaylistHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView durationView;
        public ImageView thumbnailView;

        public PlaylistHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_song_name);
            durationView = itemView.findViewById(R.id.video_dutation_text);
            thumbnailView = itemView.findViewById(R.id.iv_song_picture);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        System.out.println("mItemClickListener");
                        listener.onItemLongClick(itemView, getAdapterPosition());
                    }
                }
            });
        }
    }

    public PlaylistAdapter(Context context, YoutubePlayListBean playlist, MainActivity.OnCategorySelectedListener callback) {
        this.context = context;
        this.playlist = playlist;
        this.callback = callback;
    }

    public void setPlaylist(YoutubePlayListBean playlist) {
        this.playlist = playlist;
    }

    public void setItemListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public int getItemCount() {
        // A null playlist or a null video list both show as zero rows.
        if (playlist == null || playlist.getYoutubeBean() == null) {
            System.out.println("getItemCount:0");
            return 0;
        } else {
            return playlist.getYoutubeBean().size();
        }
    }

    @Override
    public PlaylistHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaylistHolder(parent, viewType);
    }

    public PlaylistHolder createPlaylistHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song, parent, false);
        return new PlaylistHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaylistItem((PlaylistHolder) holder, position);
    }

    public void bindPlaylistItem(final PlaylistHolder holder, final int position) {
        if (playlist.getYoutubeBean() == null) {
            System.out.println("mPlaylistVideos.getYoutubeBean()==null");
            return;
        }
        // With 20 videos, positions 0 to 19 bind and any position of 20 or above returns here.
        if (playlist == null || playlist.getYoutubeBean().size() == 0 || playlist.getYoutubeBean().size() <= position) {
            System.out.println("mPlaylistVideos.getYoutubeBean().size() <= postion");
            return;
        }
        YoutubeBean item = playlist.getYoutubeBean().get(position);
        // Concatenating an empty string turns a null song name into the text "null" rather than
        // passing null to setText.
        holder.titleView.setText(item.getSongName() + "");
        Picasso.with(context).load(item.getUrl()).placeholder(R.drawable.thumbnail_default_picture).into(holder.thumbnailView);
        holder.durationView.setText(DurationFormatter.formatDuration(item.getDuration()));
        // Paging needs a callback, loadMore enabled and a non-empty token; with 20 videos, binding
        // position 19 requests the next page, passing 19 and the token. The request fires each
        // time that row is bound while these conditions hold.
        if (callback != null && loadMore) {
            // get next page
            final String token = playlist.getNextPageToken();
            if (!isEmptyToken(token)) {
                if (position == playlist.getYoutubeBean().size() - 1) {
                    // Posting defers the callback until after the current bind and layout pass, so
                    // any adapter change it makes does not run while RecyclerView is laying out.
                    holder.itemView.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onItemSelected(position, token);
                        }
                    });
                }
            }
        }
    }

    /**
     * Null and the empty string both mean there is no further page.
     */
    private boolean isEmptyToken(String token) {
        return token == null || token.length() == 0;
    }
}
