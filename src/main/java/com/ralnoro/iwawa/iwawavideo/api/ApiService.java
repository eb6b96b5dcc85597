/*
 * Retrofit endpoint declarations. RetrofitClient creates this one interface against two base URLs.
 * ApiRequests calls checkUpdate through the web-rooted instance and the playlist methods through
 * the API-rooted one.
 */
package com.ralnoro.iwawa.iwawavideo.api;

import com.ralnoro.appupdater.VersionInfo;
import com.ralnoro.iwawa.iwawavideo.bean.PlaylistListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService
{

    /**
     * Sends ver and lang as form-encoded body fields. The path is relative, so it resolves under
     * the base URL of the service it is called through.
     */
    @FormUrlEncoded
    @POST("iwawavideo/update/update.php")
    Call<VersionInfo> checkUpdate ( @Field("ver") String ver, @Field("lang") String lang);

    @GET("iwawavideo/v0/playlists")
    Call<PlaylistListResponse> getPlaylists(
            @Query("lang") String language,
            @Query("category") String category,
            @Query("version") String version
    );

    /**
     * Uses the same path as getPlaylists and adds only an age query. Retrofit leaves out any query
     * parameter whose value is null.
     */
    @GET("iwawavideo/v0/playlists")
    Call<PlaylistListResponse> getPlaylistsByAge(
            @Query("lang") String language,
            @Query("category") String category,
            @Query("version") String version,
            @Query("age") String age
    );
}
