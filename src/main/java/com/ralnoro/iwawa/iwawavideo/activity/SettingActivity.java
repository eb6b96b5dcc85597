/*
 * Builds the parent settings list from stored preferences and handles row actions. onCreate makes
 * one ItemData per row with a section number, reads current values through PrefUtils and hands the
 * rows to SettingsAdapter. The adapter's PlaybackListener callbacks open the age picker, open the
 * password dialog or delete the password. Age and password changes are written to preferences at
 * once, and the list is redrawn with notifyDataSetChanged.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.widget.EditText;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.adapter.SettingsAdapter;
import com.ralnoro.iwawa.iwawavideo.bean.ItemData;
import com.ralnoro.iwawa.iwawavideo.interfaces.PlaybackListener;
import com.ralnoro.iwawa.iwawavideo.interfaces.WrapContentLinearLayoutManager;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent settings: search, english mode, age, the parent password and the version. Sections as
 * SettingsAdapter handles them.
 */
public class SettingActivity extends BaseActivity {
    private SettingsAdapter adapter;
    /**
     * Kept so that chooseAge can change this row's detail text in place.
     */
    private ItemData ageItem;
    private String[] ageNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ageNames = getResources().getStringArray(R.array.setting_age_list);
        // The stored age_level indexes the age names and is 0 when nothing is stored yet.
        ageItem = new ItemData(3, getString(R.string.settings_title_age), ageNames[PrefUtils.getInt(this, "age_level", 0)], false, false);

        List<ItemData> items = new ArrayList<>();
        // The search and english mode rows show a switch whose state starts from the stored
        // booleans, false by default.
        items.add(new ItemData(1, getString(R.string.settings_title_search), getString(R.string.settings_detail_search),
                true, PrefUtils.getBoolean(this, "search", false)));
        items.add(new ItemData(2, getString(R.string.settings_title_english_mode), getString(R.string.settings_detail_english_mode),
                true, PrefUtils.getBoolean(this, "english_mode", false)));
        items.add(ageItem);
        items.add(new ItemData(4, getString(R.string.settings_title_password), getString(R.string.settings_title_set_password), false, false));
        items.add(new ItemData(5, getString(R.string.settings_title_delete_password), getString(R.string.settings_detail_delete_password), false, false));
        // The version row is added only when the app's own package info can be read; if that
        // lookup fails, the list has no version row.
        try {
            items.add(new ItemData(7, getString(R.string.settings_title_version),
                    getPackageManager().getPackageInfo(getPackageName(), 0).versionName, false, false));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        adapter = new SettingsAdapter(this, items);
        // SettingsAdapter decides which row fires which callback; onPrevious has no action here.
        adapter.setItemListener(new PlaybackListener() {
            @Override
            public void onPlay() {
                chooseAge();
            }

            @Override
            public void onPause() {
                setPassword();
            }

            @Override
            public void onNext() {
                // The null matches only the String overload, because the other two take
                // primitives. That overload removes the key, so the parent check falls back to a
                // number in words.
                PrefUtils.setPref(SettingActivity.this, "password", null);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPrevious() {
            }
        });
        RecyclerView settingList = findViewById(R.id.rv_setting);
        settingList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        settingList.setAdapter(adapter);
    }

    private void chooseAge() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_title_age)
                .setSingleChoiceItems(ageNames, PrefUtils.getInt(this, "age_level", 0), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtils.setPref(SettingActivity.this, "age_level", which);
                        ageItem.setDetailed(ageNames[which]);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 设置或修改家长密码, 只能是数字
     */
    private void setPassword() {
        final EditText passwordText = new EditText(this);
        // Number input limits the keyboard to digits, matching the digit keypad that later checks
        // the password.
        passwordText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_title_password)
                .setView(passwordText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = passwordText.getText().toString();
                        // An empty entry leaves any stored password unchanged.
                        if (password.length() > 0) {
                            PrefUtils.setPref(SettingActivity.this, "password", password);
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
