/*
 * A listener that receives either a loaded result or an error message, each with the isAppend flag
 * passed to the load.
 */
package com.ralnoro.iwawa.iwawavideo.api;

public interface DataCallback<T> {
    void getDataSuccess(T data,boolean isAppend);

    void getDataFail(String errorMsg,boolean isAppend);
}
