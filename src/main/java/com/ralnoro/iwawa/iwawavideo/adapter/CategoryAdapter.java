/*
 * Shows a list of ItemsBean entries as rows with a title, a count and a thumbnail loaded by
 * Picasso. It reports row clicks to an OnItemClickListener with the clicked adapter position. The
 * constructor keeps the caller's list reference, so changes to that list appear only after the
 * RecyclerView is told to refresh.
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
import com.ralnoro.iwawa.iwawavideo.bean.ItemsBean;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    private List<ItemsBean> items;
    private OnItemClickListener listener;
    private Context context;

    class CategoryHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView countView;
        protected ImageView thumbnailView;
        protected ImageView selectedIcon;

        public CategoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_song_name);
            countView = itemView.findViewById(R.id.tv_song_num);
            thumbnailView = itemView.findViewById(R.id.iv_song_picture);
            selectedIcon = itemView.findViewById(R.id.iv_selected);

            // One listener is set per holder when it is created, and the position is read at click
            // time, so it follows the row through recycling and moves. getAdapterPosition can be
            // RecyclerView.NO_POSITION while the row is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    public CategoryAdapter(Context context, List<ItemsBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound against it.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(parent, viewType);
    }

    public CategoryHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_song, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CategoryHolder) holder, position);
    }

    public void bindCategory(CategoryHolder holder, final int position) {
        // These guards turn an empty list or an out-of-range position into a no-op rather than an
        // exception; for example, with 3 items, position 3 returns here.
        if (items == null) return;
        if (items.size() == 0) return;
        if (items.size() <= position) return;

        // Any failure in the nested getters, such as a missing snippet or thumbnail, is printed
        // and skipped. The row is cleared first, so it keeps nothing of a recycled item.
        holder.titleView.setText("");
        holder.countView.setText("");
        // Cancelling first stops a slow load for the row's previous item from landing on this
        // reused view after the new item's load has started.
        Picasso.with(context).cancelRequest(holder.thumbnailView);
        holder.thumbnailView.setImageResource(R.drawable.thumbnail_default_picture);
        try {
            ItemsBean itemsBean = items.get(position);
            holder.titleView.setText(itemsBean.getSnippet().getTitle());

            // Concatenating with an empty string passes setText a string rather than an int, which
            // setText would treat as a resource id.
            holder.countView.setText("" + itemsBean.getContentDetails().getItemCount());

            Picasso
                    .with(context)
                    .load(itemsBean.getSnippet().getThumbnails().getMedium().getUrl())
                    .placeholder(R.drawable.thumbnail_default_picture)
                    .into(holder.thumbnailView);

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
