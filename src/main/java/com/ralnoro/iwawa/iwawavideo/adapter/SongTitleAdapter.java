/*
 * Shows category titles, each with an icon from a parallel array of drawable ids, and marks the
 * row at selectedIndex as selected. Tapping either the title or the icon reports the row view and
 * its adapter position to the OnItemClickListener, if one is set.
 */
package com.ralnoro.iwawa.iwawavideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemClickListener;

import java.util.List;

public class SongTitleAdapter extends RecyclerView.Adapter {
    private List<String> titles;
    /**
     * Indexed by the same position as titles, so it must hold at least as many entries as titles.
     */
    private int[] images;
    private OnItemClickListener listener;
    /**
     * Defaults to 0, so the first row shows as selected until setSelectedIndex is called; a change
     * appears only once the affected rows are rebound.
     */
    private int selectedIndex;

    public class SongTitleHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public ImageView iconView;

        public SongTitleHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_song_title);
            iconView = itemView.findViewById(R.id.iv_category_icon);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(itemView, getAdapterPosition());
                }
            });
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    public SongTitleAdapter(List<String> titles, int[] images) {
        this.titles = titles;
        this.images = images;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.listener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null titles list yields no rows, and images is then never read.
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public SongTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongTitleHolder(parent, viewType);
    }

    public SongTitleHolder createSongTitleHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_title, parent, false);
        return new SongTitleHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSongTitle((SongTitleHolder) holder, position);
    }

    public void bindSongTitle(SongTitleHolder holder, int position) {
        holder.titleView.setText(titles.get(position));
        holder.iconView.setImageResource(images[position]);

        // Both branches set the state explicitly because holders are recycled: a holder that
        // showed the selected row would keep its selected state unless it is cleared here. With
        // selectedIndex 2, only the row at position 2 gets both views selected.
        if (position == selectedIndex) {
            holder.titleView.setSelected(true);
            holder.iconView.setSelected(true);
        } else {
            holder.titleView.setSelected(false);
            holder.iconView.setSelected(false);
        }
    }
}
