/*
 * Callback that hands a single string value to the listener.
 */
package com.ralnoro.iwawa.iwawavideo.interfaces;

public interface OnValueListener {
    public void onValue(String value);

}
