/*
 * Lists language names as text rows. A click on a row's label reports the whole row view and its
 * current adapter position to the OnItemClickListener, if one is set. A null list yields no rows.
 */
package com.ralnoro.iwawa.iwawavideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.interfaces.OnItemClickListener;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {
    private List<String> languages;
    private OnItemClickListener itemListener;

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public LanguageViewHolder(final View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_language);
            // The listener sits on the label, but the view it reports is the row itself.
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) itemListener.onItemClick(itemView, getAdapterPosition());
                }
            });
        }
    }

    public LanguageAdapter(List<String> languages) {
        this.languages = languages;
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        if (languages == null) {
            return 0;
        }
        return languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLanguageHolder(parent, viewType);
    }

    public LanguageViewHolder createLanguageHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLanguage((LanguageViewHolder) holder, position);
    }

    /**
     * There is no bounds check; it relies on RecyclerView binding only positions below
     * getItemCount, so the list must not shrink without a matching notify.
     */
    public void bindLanguage(LanguageViewHolder holder, int position){
        holder.label.setText(languages.get(position));
    }
}
