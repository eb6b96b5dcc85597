/*
 * Builds Retrofit calls that have not been sent yet, for the app's two back ends. The update check
 * goes to the web service and the playlist queries go to the API service. Callers enqueue or
 * execute each returned Call themselves.
 */
package com.ralnoro.iwawa.iwawavideo.api;

import com.ralnoro.appupdater.VersionInfo;
import com.ralnoro.iwawa.iwawavideo.bean.PlaylistListResponse;

import retrofit2.Call;

public class ApiRequests {


    public Call<VersionInfo>  fetchVersion(String appVersionCode,String language) {

         // RetrofitClient.getInstance().init() must have run first, because the service is created
         // from the Retrofit object that init sets up.
         return RetrofitClient.getWebService().checkUpdate(appVersionCode,language);

    }

    public Call<PlaylistListResponse> fetchPlaylists(String language, String category, String version) {

        return RetrofitClient.getApiService().getPlaylists(language, category,version);
    }

    public Call<PlaylistListResponse> fetchPlaylistsByAge(String language, String category, String version,String age) {

        return RetrofitClient.getApiService().getPlaylistsByAge(language, category,version,age);
    }


}
