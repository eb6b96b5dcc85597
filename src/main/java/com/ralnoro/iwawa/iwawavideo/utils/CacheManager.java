/*
 * Process-wide store that serializes values with Java object streams into files under the app's
 * cache directory. Strings are kept under a json_ prefix and playlists under playlist_ plus their
 * id, so both kinds share the directory without clashing. Every get and put goes to disk; besides
 * the directory, nothing is held in memory.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;

import com.ralnoro.iwawa.iwawavideo.bean.YoutubePlayListBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the playlists' JSON by key and the loaded playlists by id, one file each in the cache
 * dir, so they outlive the activity.
 */
public class CacheManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CacheManager instance;
    private File cacheDir;

    private CacheManager(Context context) {
        // Taking the application context's cache dir keeps the singleton from holding on to an
        // activity.
        cacheDir = context.getApplicationContext().getCacheDir();
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public String getCache(String key) {
        return (String) read("json_" + key);
    }

    public void putCache(String key, String json) {
        write("json_" + key, json);
    }

    public YoutubePlayListBean getPlaylist(String playlistId) {
        return (YoutubePlayListBean) read("playlist_" + playlistId);
    }

    public void putPlaylist(YoutubePlayListBean playlist) {
        write("playlist_" + playlist.getPlaylistId(), playlist);
    }

    /**
     * null when nothing is stored or the file can't be read.
     */
    private Object read(String name) {
        File file = new File(cacheDir, name);
        // A missing file gives null without a stack trace; a stream or class failure while reading
        // also gives null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void write(String name, Serializable value) {
        // Overwrites any earlier file of the same name; a failure is only printed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(cacheDir, name)))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
