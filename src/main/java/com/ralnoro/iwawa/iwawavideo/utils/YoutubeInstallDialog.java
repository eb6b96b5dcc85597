/*
 * Full-screen dialog that offers to install the YouTube app. onCreate hides the system bars, then
 * inflates youtube_dialog, whose cancel button dismisses the dialog and whose install button opens
 * YouTube's market details page. getInstance caches one dialog in a static field and replaces it
 * when the caller's context differs.
 */
package com.ralnoro.iwawa.iwawavideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;

public class YoutubeInstallDialog extends Dialog {

	private Context context;
	private static YoutubeInstallDialog instance;

	/**
	 * The dialog is kept for its context; a call with another context gets one built on that.
	 */
	public static YoutubeInstallDialog getInstance(Context activity) {
		if (instance == null || instance.context != activity) {
			instance = new YoutubeInstallDialog(activity);
		}
		return instance;
	}

	public YoutubeInstallDialog(Context activity) {
		super(activity, R.style.Mdialog);
		this.context = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();

		initView();
	}

	private void setFullScreen() {
		// The immersive flag needs KitKat (API 19). Older versions keep the normal bars and the
		// plain dialog.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			View decorView = window.getDecorView();
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_IMMERSIVE);
		}
	}

	/**
	 * One listener class routes both buttons by view ID. Other IDs do nothing.
	 */
	private class DialogClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.cancel) {
				dismiss();
			} else if (id == R.id.install) {
				installYoutube(context);
			}
		}
	}

	public void initView() {
		// Inflated with a null parent because setContentView attaches the view itself.
		View view = LayoutInflater.from(context).inflate(R.layout.youtube_dialog, null);
		setContentView(view);
		TextView cancelBtn = view.findViewById(R.id.cancel);
		TextView installBtn = view.findViewById(R.id.install);
		cancelBtn.setOnClickListener(new DialogClickListener());
		installBtn.setOnClickListener(new DialogClickListener());
	}

	private void installYoutube(Context context) {
		String packageName = "com.google.android.youtube";
		// If com.android.vending is absent, the package stays empty and setPackage is skipped, so
		// any app that handles market links may open the page.
		String marketPackage = "";
		if (AppUtils.isAppInstalled(context, "com.android.vending")) {
			marketPackage = "com.android.vending";
		}
		openMarket(context, packageName, marketPackage);
	}

	private void openMarket(Context context, String packageName, String marketPackage) {
		try {
			if (TextUtils.isEmpty(packageName)) {
				return;
			}

			Uri uri = Uri.parse("market://details?id="+packageName);
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			if (!TextUtils.isEmpty(marketPackage)) {
				marketIntent.setPackage(marketPackage);
			}
			// Lets startActivity succeed even if the stored context is not an Activity.
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
			context.startActivity(marketIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
}
