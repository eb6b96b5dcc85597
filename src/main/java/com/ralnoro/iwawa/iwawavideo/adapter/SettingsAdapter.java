/*
 * Builds a settings list whose row type is each ItemData's section number and maps that type to a
 * holder: sections 1, 4 and 6 use SearchSwitchHolder, 2 and 3 use WifiSwitchHolder, 5 uses
 * DeleteHolder, and any other value uses VersionHolder. Each holder keeps the ItemData it was last
 * bound to, and its click handler branches on that item's section. A click either flips a boolean
 * preference ("english_mode" or "search") along with its switch, or forwards to the
 * PlaybackListener. Switch rows also write their preference when the switch itself changes, and
 * two rows read the stored "password" preference to change how they look.
 */
package com.ralnoro.iwawa.iwawavideo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.MyApplication;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.bean.ItemData;
import com.ralnoro.iwawa.iwawavideo.interfaces.PlaybackListener;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    private List<ItemData> items;
    /**
     * Clicks in sections 3, 4, 5 and 6 dereference this without a null check, so setItemListener
     * must be called before those rows can be tapped.
     */
    private PlaybackListener listener;
    private Context context;

    class SettingHolder extends RecyclerView.ViewHolder {
        /**
         * Set by bind and read by the click handlers, which are created once per holder; reading
         * this field instead of a captured item keeps clicks correct after the holder is recycled.
         */
        protected ItemData item;

        public SettingHolder(View itemView) {
            super(itemView);
        }

        public void bind(ItemData item) {
            this.item = item;
        }
    }

    class WifiSwitchHolder extends SettingHolder {
        public TextView titleView;
        public TextView detailView;
        public Switch toggle;

        public WifiSwitchHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_title);
            detailView = itemView.findViewById(R.id.setting_detailed);
            toggle = itemView.findViewById(R.id.setting_switch);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getSection() == 3) {
                        listener.onPlay();

                    } else if (item.getSection() == 2) {
                        // Reads the stored value rather than the switch, so the flip follows the
                        // preference: a stored false becomes true. setChecked also fires the
                        // switch's change listener, when bind has attached one and the checked
                        // state changes; that listener writes the same key and the item's state,
                        // so both writes agree.
                        boolean pref = PrefUtils.getPref(MyApplication.getAppContext(), "english_mode", false);
                        boolean english_mode = !pref;
                        toggle.setChecked(english_mode);
                        PrefUtils.setPref(MyApplication.getAppContext(), "english_mode", english_mode);
                    }
                }
            });
        }

        @Override
        public void bind(final ItemData data) {
            super.bind(data);
            titleView.setText(data.getTitle());
            detailView.setText(data.getDetailed());
            if (data.isShowSwitch()) {
                toggle.setChecked(data.isState());
                toggle.setVisibility(View.VISIBLE);
                // Both the row click and this listener write english_mode, so the preference stays
                // in step with the switch however the user toggles it.
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("isChecked:" + isChecked);
                        data.setState(isChecked);
                        PrefUtils.setPref(MyApplication.getAppContext(), "english_mode", isChecked);
                    }
                });
            }
        }
    }

    class SearchSwitchHolder extends SettingHolder {
        public TextView titleView;
        public TextView detailView;
        public Switch toggle;

        public SearchSwitchHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_title);
            detailView = itemView.findViewById(R.id.setting_detailed);
            toggle = itemView.findViewById(R.id.setting_switch);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getSection()==1){
                        // Same flip as english_mode in WifiSwitchHolder, applied to the "search"
                        // preference: a stored true becomes false and the switch is unchecked to
                        // match.
                        boolean pref = PrefUtils.getPref(MyApplication.getAppContext(), "search", false);
                        boolean search = !pref;
                        toggle.setChecked(search);
                        PrefUtils.setPref(MyApplication.getAppContext(), "search", search);
                    }else if(item.getSection()==4){
                        listener.onPause();
                    }else if(item.getSection()==6){
                        listener.onPrevious();
                    }
                }
            });
        }

        @Override
        public void bind(final ItemData data) {
            super.bind(data);
            titleView.setText(data.getTitle());
            detailView.setText(data.getDetailed());
            if (data.isShowSwitch()) {
                toggle.setChecked(data.isState());
                toggle.setVisibility(View.VISIBLE);
                toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("isChecked:"+isChecked);
                        data.setState(isChecked);
                        PrefUtils.setPref(MyApplication.getAppContext(),"search",isChecked);
                    }
                });
            }
            // For the section 4 row, a stored password replaces the detail text with the
            // change-password string; with no password, the item's own detail text stays.
            if(item.getSection()==4)
            {
                String password=PrefUtils.getPref(context, "password", null);
                if (password!=null){
                    detailView.setText(context.getString(R.string.settings_title_change_password));
                }
            }
        }
    }

    class DeleteHolder extends SettingHolder {
        public TextView titleView;
        public TextView detailView;

        public DeleteHolder(final View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_title);
            detailView = itemView.findViewById(R.id.setting_detailed);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getSection()==5){
                        listener.onNext();
                    }
                }
            });
        }

        @Override
        public void bind(ItemData data) {
            super.bind(data);
            titleView.setText(data.getTitle());
            detailView.setText(data.getDetailed());

            // The title is gray while no password is stored and uses the normal setting color once
            // one exists; either way the row stays clickable.
            String password=PrefUtils.getPref(context, "password", null);
            if (password==null){
                titleView.setTextColor(context.getResources().getColor(R.color.gray));
            }else{
                titleView.setTextColor(context.getResources().getColor(R.color.setting_text_color));
            }
        }
    }

    /**
     * Display-only row with no click handler, used for any section outside 1 to 6.
     */
    class VersionHolder extends SettingHolder {
        public TextView titleView;
        public TextView detailView;

        public VersionHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_title);
            detailView = itemView.findViewById(R.id.setting_detailed);
        }

        @Override
        public void bind(ItemData data) {
            super.bind(data);
            titleView.setText(data.getTitle());
            detailView.setText(data.getDetailed());
        }
    }

    /**
     * context is used for preference reads and resources while binding; inflation uses the
     * parent's context instead.
     */
    public SettingsAdapter(Context context, List<ItemData> items) {
        this.items = items;
        this.context=context;
    }

    public void setItemListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The section is used directly as the view type, so RecyclerView reuses holders only
        // between rows of the same section.
        return items.get(position).getSection();
    }

    @Override
    public SettingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent, viewType);
    }

    public SettingHolder createSettingHolder(ViewGroup parent, int viewType) {
        View v;
        System.out.println();
        if (viewType == 1) { //search
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_search, parent, false);
            return new SearchSwitchHolder(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_wifi, parent, false);
            return new WifiSwitchHolder(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_wifi, parent, false);
            return new WifiSwitchHolder(v);
        } else if(viewType == 4){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_search, parent, false);
            return new SearchSwitchHolder(v);
        }else if(viewType ==5){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_delete, parent, false);
            return new DeleteHolder(v);
        }else if(viewType ==6){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_search, parent, false);
            return new SearchSwitchHolder(v);
        } else { //version
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_version, parent, false);
            return new VersionHolder(v);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSetting((SettingHolder) holder, position);
    }

    public void bindSetting(SettingHolder holder, int position) {
        // Binds by position only; the holder's own bind sets its texts and records the item for
        // later clicks.
        holder.bind(items.get(position));
    }
}
