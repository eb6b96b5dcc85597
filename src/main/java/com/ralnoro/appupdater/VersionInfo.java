package com.ralnoro.appupdater;

import com.google.gson.Gson;

/**
 * The latest release as the update server answers it (JSON).
 */
public class VersionInfo {
    public int versionCode;
    public String versionName;
    public long fileSize;
    public String downloadURL;

    public static VersionInfo parse(String json) {
        return new Gson().fromJson(json, VersionInfo.class);
    }
}
