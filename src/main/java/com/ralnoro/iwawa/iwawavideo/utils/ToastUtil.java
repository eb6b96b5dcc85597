/*
 * Shows long toasts from string resources, reusing one static Toast so a new message replaces the
 * current text rather than queuing another toast.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast utilities
 */

public class ToastUtil {

	private static Toast toast = null;

	private static boolean enabled = true;

	public static void showToast(Context context, int resId) {
		if (!enabled) {
			return;
		}

		// Only the first call's context builds the toast. Later contexts are ignored.
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
		} else {
			toast.setText(resId);
		}
		toast.show();
	}


}
