/*
 * Runs playlist and version requests asynchronously and reports each outcome to one DataCallback.
 * Each load builds a Call through ApiRequests, keeps it in a field so cancel can reach it, logs
 * the request URL and enqueues it. A successful status goes to getDataSuccess, while an error
 * status or a network failure goes to getDataFail. The isAppend flag is not used here; it is only
 * passed back so the receiver can decide whether to add to or replace what it shows.
 */
package com.ralnoro.iwawa.iwawavideo.api;

import android.text.TextUtils;

import com.ralnoro.appupdater.VersionInfo;
import com.ralnoro.iwawa.iwawavideo.bean.PlaylistListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataLoader {
    private ApiRequests apiRequests;
    /**
     * This is a raw type: the same callback receives both PlaylistListResponse and VersionInfo
     * results, so a receiver that uses both loads must check the type of the data it gets.
     */
    private DataCallback callback;

    private Call<PlaylistListResponse> playlistCall;
    private Call<VersionInfo>  versionCall;
    public DataLoader(ApiRequests apiRequests, DataCallback callback) {
        this.apiRequests = apiRequests;
        this.callback = callback;
    }

    public void loadPlaylists(String language , String category, String version,String age, boolean isAppend) {
        // A null or empty age selects the request without an age filter. For example, age "4" adds
        // age=4 to the query, while "" sends only lang, category and version.
        if(TextUtils.isEmpty(age)){
            playlistCall = apiRequests.fetchPlaylists( language,  category,  version);
        }else{
            playlistCall = apiRequests.fetchPlaylistsByAge( language,  category,  version,age);
        }


        // request() only builds the OkHttp request so it can be logged; nothing is sent until
        // enqueue.
        System.out.println("ur1:" + playlistCall.request().url());
        playlistCall.enqueue(new Callback<PlaylistListResponse>() {
            @Override
            public void onResponse(Call<PlaylistListResponse> call, Response<PlaylistListResponse> response) {
                System.out.println("222请求成功：" + String.valueOf( response.body()));

                // Retrofit also calls onResponse for HTTP error statuses; those go to getDataFail.
                if (!response.isSuccessful()) {
                    callback.getDataFail("HTTP " + response.code(), isAppend);
                    return;
                }
                callback.getDataSuccess(response.body(),isAppend);
            }

            @Override
            public void onFailure(Call<PlaylistListResponse> call, Throwable t) {
                System.out.println("222请求失败" + t.getMessage());
                callback.getDataFail(t.getMessage(),isAppend);
            }
        });
    }

    public void loadVersion(String versionCode, String language, boolean isAppend) {
        versionCall = apiRequests.fetchVersion( versionCode,language);
        System.out.println("ur1:" + versionCall.request().url());
        versionCall.enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                System.out.println("111请求成功：" + String.valueOf( response.body()));
                if (!response.isSuccessful()) {
                    callback.getDataFail("HTTP " + response.code(), isAppend);
                    return;
                }
                callback.getDataSuccess(response.body(),isAppend);
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                System.out.println("111请求失败" + t.getMessage());
                callback.getDataFail(t.getMessage(),isAppend);
            }
        });
    }

    /**
     * Cancels the most recent playlist request, because each load overwrites playlistCall, and the
     * most recent version request.
     */
    public void cancel() {
        // Retrofit reports a cancelled call through onFailure, so cancelling still produces a
        // getDataFail for that request.
        if(playlistCall !=null){
            playlistCall.cancel();
        }
        if(versionCall !=null){
            versionCall.cancel();
        }
    }


}
