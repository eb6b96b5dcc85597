/*
 * Carries a push message's type and its string key/value data, and can be passed between Android
 * components in a Parcel. writeToParcel and the Parcel constructor must stay in step: the type
 * string is written and read first, then the map.
 */
package com.ralnoro.iwawa.iwawavideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * Model for a remote push message.
 */
public class RemoteMessageBean implements Parcelable {
    private String type;
    private Map<String, String> messageMap;

    public Map<String, String> getMessageMap() {
        return messageMap;
    }

    public String getType() {
        return type;
    }

    public void setMessageMap(Map<String, String> map) {
        this.messageMap = map;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeMap(messageMap);
    }

    protected RemoteMessageBean(Parcel in) {
        type = in.readString();
        // readHashMap returns a raw HashMap, which is assigned here to Map<String, String> without
        // any check of its contents.
        messageMap = in.readHashMap(String.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<RemoteMessageBean> CREATOR = new Creator<RemoteMessageBean>() {
        @Override
        public RemoteMessageBean createFromParcel(Parcel in) {
            return new RemoteMessageBean(in);
        }

        @Override
        public RemoteMessageBean[] newArray(int size) {
            return new RemoteMessageBean[size];
        }
    };
}
