/*
 * Holds two Retrofit setups, one for the API root and one for the web root. Each root is read from
 * a system property with a built-in default, and each setup has its own OkHttp client and Gson
 * conversion. init() on the singleton must run before getApiService or getWebService. Those
 * getters create ApiService lazily from the Retrofit objects and cache it in a static field.
 */
package com.ralnoro.iwawa.iwawavideo.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * 单利
     */
    private static RetrofitClient instance;

    private static Retrofit apiRetrofit;
    private static volatile ApiService apiService;

    private static Retrofit webRetrofit;
    private static volatile ApiService webService;

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }


    /**
     * Both Retrofit objects are static, so a single init serves every later static getter call.
     * Calling init again replaces the Retrofit objects, but services that were already created
     * keep the old ones.
     */
    public  void init (){
        initApiRetrofit();
        initWebRetrofit();
    }


    /**
     * okhttp
     */
    private void initApiRetrofit() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        // Retrofit rejects a base URL whose path does not end in a slash, so a value that
        // overrides the property must keep the trailing slash.
        apiRetrofit = new Retrofit.Builder()
                .client(okHttpClient)

                .baseUrl(System.getProperty("iwawavideo.api.root", "https://api.kidsvideo.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    private void initWebRetrofit() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();

        webRetrofit = new Retrofit.Builder()
                .client(okHttpClient)

                .baseUrl(System.getProperty("iwawavideo.web.root", "https://kidsvideo.example"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }



    public static ApiService getWebService(){
        if (webService == null) {
            synchronized (ApiService.class) {
                // Throws NullPointerException if init has not run, because webRetrofit is still
                // null at that point.
                webService = webRetrofit.create(ApiService.class);
            }
        }
        return webService;
    }


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = apiRetrofit.create(ApiService.class);
            }
        }
        return apiService;
    }

}
