/*
 * Wraps one private preferences file named app_updater with a single editor made in the
 * constructor. Each put and remove stages a change on that editor, and commit() or an overload
 * with a trailing true writes everything staged so far synchronously.
 */
package com.ralnoro.appupdater;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The updater's own preferences. Changes wait in one editor until commit(), or a call whose
 * last argument is true, writes them all.
 */
public class Preferences {
    private SharedPreferences mPreferences;
    /**
     * Every put and remove shares this editor, so changes pile up until a commit. Reads go to
     * mPreferences and don't see them before then: putInt("n", 1) followed by getInt("n", 0) still
     * gives 0.
     */
    private SharedPreferences.Editor mEditor;

    public Preferences(Context context) {
        mPreferences = context.getSharedPreferences("app_updater", Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        mEditor.putInt(key, value);
    }

    public void putLong(String key, long value) {
        mEditor.putLong(key, value);
    }

    public void putLong(String key, long value, boolean commit) {
        putLong(key, value);
        commit(commit);
    }

    public void putBoolean(String key, boolean value, boolean commit) {
        mEditor.putBoolean(key, value);
        commit(commit);
    }

    public void putString(String key, String value) {
        mEditor.putString(key, value);
    }

    public void remove(String key) {
        mEditor.remove(key);
    }

    public void remove(String key, boolean commit) {
        remove(key);
        commit(commit);
    }

    public void commit() {
        // commit() blocks until the file is written, unlike apply().
        mEditor.commit();
    }

    /**
     * Lets the flagged overloads stage and write in one call; false leaves the change staged for a
     * later commit.
     */
    private void commit(boolean commit) {
        if (commit) {
            commit();
        }
    }
}
