/*
 * Checks a server for a newer version of the installed app, tells the user through dialogs,
 * downloads the new package into app-private storage and hands it to the system package installer.
 * One shared instance comes from getInstance, and setContext attaches or detaches the Context used
 * for dialogs and for the connectivity receiver. Version lookups go out through either the
 * DataLoader built in the constructor or the CheckUpdateTask, and their results become messages to
 * ShowHandler. ShowHandler turns those messages into dialogs only while the Context is an Activity
 * and buffers them otherwise. mState, mDialog and mProgressDialog are single shared slots that the
 * tasks, the handler and the dialog listeners all read and reset. Preferences keep the check
 * interval, the last check time, the auto and mobile flags, and the file name and version code of
 * a finished download across restarts.
 */
package com.ralnoro.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.api.ApiRequests;
import com.ralnoro.iwawa.iwawavideo.api.DataCallback;
import com.ralnoro.iwawa.iwawavideo.api.DataLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

/**
 * Only one instance exists per process, held in sUpdater. It implements DataCallback so that the
 * version loader built in the constructor can report to getDataSuccess and getDataFail.
 */
public class AppUpdater implements DataCallback<VersionInfo> {
    private static final String TAG = "AppUpdater";
    /**
     * The message codes ShowHandler understands; each code maps to one dialog or action in
     * processMessage.
     */
    private static final int MSG_GET_VERSION_INFO_FAIL = 0x00;
    private static final int MSG_LASTEST_VERSION = 0x01;
    private static final int MSG_HAVE_NEW_VERSION = 0x02;
    private static final int MSG_GET_INSTALLATION_FAIL = 0x03;
    private static final int MSG_INSTALL_APP = 0x04;
    /**
     * mState moves to CHECKING when a CheckUpdateTask is constructed and to DOWNLOADING when a
     * DownloadTask is constructed. It goes back to IDLE when a result dialog is closed, when a
     * silent check finishes, or when a download succeeds.
     */
    private static final int STATE_IDLE = 0x00;
    private static final int STATE_CHECKING_UPDATE = 0x01;
    private static final int STATE_DOWNLOADING_FILE = 0x02;

    /**
     * Both timeouts are 5 * 1000 = 5000 ms.
     */
    private static final int HTTP_CHECK_INFO_READ_TIME_OUT = 5 *1000;
    private static final int HTTP_CONNECT_TIME_OUT = 5 *1000;

    /**
     * Durations in milliseconds: MINUTES = 60,000, HOURS = 3,600,000, DAYS = 86,400,000.
     */
    public static final long MINUTES = 60 *1000;
    public static final long HOURS = 60 * MINUTES;
    public static final long DAYS = 24 * HOURS;
    /**
     * The periodic runnable wakes every 15 minutes (900,000 ms). It does not run a check each
     * time, because checkUpdate only acts once mLastUpdateTime + mUpdateInterval has passed.
     */
    private static final long WAKEUP_INTERVAL = 15 * MINUTES;
    /**
     * A 24-hour interval (86,400,000 ms) is the default and is restored by "update now". A 3-day
     * interval (259,200,000 ms) is chosen by "update later".
     */
    private static final long NORMAL_UPDATE_INTERVAL = 24 * HOURS;
    private static final long LATER_UPDATE_INTERVAL = 3 * DAYS;
    /**
     * Static and replaced by setUpdateURL, so a change affects every later CheckUpdateTask.
     */
    private static String UPDATEURL = "https://updates.example/video/update/update.php";

    /**
     * Static and swapped by setContext. ShowHandler and checkUpdate act only when it is an
     * Activity, and appInstall and the dialogs use it directly.
     */
    private static Context mContext;
    private static AppUpdater sUpdater;
    /**
     * These defaults apply only until the constructor loads the saved values, or saves these
     * values when none exist yet.
     */
    private boolean mAutoUpdateEnable = true;
    private boolean mMobileUpdateEnable = false;
    /**
     * Set only by the three-argument checkUpdate. While true it keeps the check spinner, the
     * failure dialog, the "latest version" dialog and the no-network dialog from being shown.
     */
    private boolean isBroadcast = false;
    private boolean prompt;
    /**
     * Static, so the missing-permission toast in getInstance appears at most once per process.
     */
    private static boolean mNoInternetPermissionHinted;

    /**
     * A check is due when mLastUpdateTime + mUpdateInterval < now. For example, with the last
     * check at T and a 24-hour interval, the first 15-minute wakeup after T + 24h runs it.
     */
    private long mUpdateInterval = NORMAL_UPDATE_INTERVAL;
    private long mLastUpdateTime = 0;

    /**
     * The installed version code, compared against the server's versionCode and the stored
     * download's code. It is -1 if the package lookup failed.
     */
    private int mVersionCode = 0;
    private int mState = STATE_IDLE;

    private Preferences mPreferences;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the updater, and
     * mPeriodicUpdate runs on it.
     */
    private Handler mUpdateHandler = new Handler();
    private ShowHandler mShowHandler = new ShowHandler();
    /**
     * The latest server answer. The download URL, file size and version name shown or used later
     * are all read from it.
     */
    private VersionInfo mVersionInfo;
    private DataLoader presenter = null;
    private CheckUpdateTask mCheckUpdateTask = null;
    private DownloadTask mDownloadTask = null;
    /**
     * Only one alert and one progress dialog are tracked at a time. Every listener nulls mDialog
     * when its dialog closes, so isDialogClosed can tell whether a new prompt may open.
     */
    private Dialog mDialog = null;
    private ProgressDialog mProgressDialog = null;

    /**
     * Runs a silent, non-forced check and then reposts itself. Removing pending copies first
     * leaves exactly one queued, even if startAutoUpdate or the receiver had posted extra copies.
     */
    private Runnable mPeriodicUpdate = new Runnable() {
        @Override
        public void run() {
            checkUpdate(false, false);
            mUpdateHandler.removeCallbacks(mPeriodicUpdate);
            mUpdateHandler.postDelayed(this, WAKEUP_INTERVAL);
        }
    };

    /**
     * Registered in setContext for connectivity broadcasts. It does nothing when auto update is
     * off.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAutoUpdateEnable) {
                NetworkInfo activeInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Any network type whose name is not "MOBILE" (for example "WIFI") counts as WLAN
                // here.
                boolean isWLan = (!activeInfo.getTypeName().equalsIgnoreCase("MOBILE"));

                // When connected on WLAN, or on mobile data with mobile updates allowed, it runs a
                // silent check now and schedules the periodic one. Otherwise it stops the periodic
                // checks.
                if (activeInfo.isConnected() && (mMobileUpdateEnable || isWLan)) {
                    checkUpdate(false, false);
                    mUpdateHandler.postDelayed(mPeriodicUpdate, WAKEUP_INTERVAL);
                } else {
                    mUpdateHandler.removeCallbacks(mPeriodicUpdate);
                }
            }
        }
    };

    /**
     * Streams mVersionInfo.downloadURL into a private file named after the URL's last path
     * segment. doInBackground returns 0 on success, -1 on any exception and -2 when cancelled
     * mid-stream.
     */
    private class DownloadTask extends AsyncTask<Void, Integer, Integer> {
        private HttpURLConnection mHttpURLConnection;
        private boolean mPrompt;

        public DownloadTask(boolean prompt) {
            this.mPrompt = prompt;
            // The state changes as soon as the task is constructed, before execute is called.
            mState = STATE_DOWNLOADING_FILE;
        }

        public boolean getPrompt() {
            return mPrompt;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is only created here. onProgressUpdate shows it when the first progress
            // value 0 arrives.
            if (mPrompt) {
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDialog.setMessage(mContext.getString(
                        R.string.msg_downloading_installation_file));
                mProgressDialog.setMax(100);
                mProgressDialog.setCancelable(false);
            }

            // Clears the record of any previous download before writing a new file, so a
            // half-written file is never offered for install.
            mPreferences.remove("pref_version_code_key");
            mPreferences.remove("pref_update_file_key", true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The 0 sent here reaches onProgressUpdate on the UI thread and opens the progress
            // dialog.
            if(mPrompt){
                publishProgress(0);
            }

            try {
                mHttpURLConnection= (HttpURLConnection)
                        new URL(mVersionInfo.downloadURL).openConnection();
                mHttpURLConnection.setConnectTimeout(HTTP_CONNECT_TIME_OUT);

                // The total comes from the server's reported size, not from the response headers.
                // With prompt on and a size of 0, the percentage below divides by zero, which
                // throws, and the catch returns -1.
                long totalBytes = mVersionInfo.fileSize;
                InputStream inputStream = mHttpURLConnection.getInputStream();
                // The file name is the text after the last '/'. For example, "a/b/app.apk" becomes
                // "app.apk". onPostExecute and MSG_INSTALL_APP derive the same name, so all three
                // must stay in step.
                String path = mVersionInfo.downloadURL.substring(
                        mVersionInfo.downloadURL.lastIndexOf('/') + 1);
                FileOutputStream outputStream;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    outputStream = mContext.openFileOutput(path, Context.MODE_PRIVATE);
                else
                    outputStream = mContext.openFileOutput(path, Context.MODE_WORLD_READABLE);

                long totoalReadBytes = 0;
                byte bytes[] = new byte[4096];

                int len = 0;

                while ((len = inputStream.read(bytes)) != -1) {
                    // Checked once per 4096-byte chunk. After cancellation AsyncTask calls
                    // onCancelled instead of onPostExecute, so -2 never reaches onPostExecute.
                    if (isCancelled()) {
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();

                        return -2;
                    }

                    totoalReadBytes += len;

                    if(mPrompt){
                        // Multiplying before dividing keeps precision. For example, 1,048,576 of
                        // 4,194,304 bytes gives 100 * 1048576 / 4194304 = 25.
                        int progress = (int)(100 * totoalReadBytes / totalBytes);
                        publishProgress(progress);
                    }

                    outputStream.write(bytes, 0, len);
                }

                inputStream.close();

                outputStream.flush();
                outputStream.close();

                // Streams are closed only on the success and cancel paths. On an exception they
                // are left to the catch below.
                return 0;
            } catch (Exception e) {
                Log.e(TAG, "Download installation file fail.");
                e.printStackTrace();
            } finally {
                // Runs on every exit, including the early return of -2.
                if (mHttpURLConnection != null) {
                    mHttpURLConnection.disconnect();
                    mHttpURLConnection = null;
                }
            }

            return -1;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(mPrompt && mProgressDialog != null) {
                // Only a value of 0 calls show. Later values just move the bar, which has a range
                // of 0 to 100 set in onPreExecute.
                if (values[0] == 0)
                    mProgressDialog.show();

                mProgressDialog.setProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if(mPrompt && mProgressDialog != null) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                mProgressDialog = null;
            }

            // Only success returns the state to IDLE. After a failure the state stays DOWNLOADING
            // until the failure dialog's listeners reset it.
            if (result == 0) {
                mState = STATE_IDLE;
                String filename = mVersionInfo.downloadURL.substring(
                        mVersionInfo.downloadURL.lastIndexOf('/') + 1);
                // Records the downloaded file and its version so that checkUpdate and the
                // constructor can later offer the install or remove the file.
                mPreferences.putString("pref_update_file_key", filename);
                mPreferences.putInt("pref_version_code_key", mVersionInfo.versionCode);
                mPreferences.commit();
                mShowHandler.sendEmptyMessage(MSG_INSTALL_APP);
            } else if (result == -1) {
                mShowHandler.sendEmptyMessage(MSG_GET_INSTALLATION_FAIL);
            }

            mDownloadTask = null;
        }

        @Override
        public void onCancelled() {
            // Disconnects from the UI thread while the worker may still be reading, so the read
            // loop ends.
            if (mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
                mHttpURLConnection = null;
            }
        }
    }

    /**
     * POSTs the installed version code and the UI language to UPDATEURL and parses the reply with
     * VersionInfo.parse. It returns null on any failure.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Integer, VersionInfo> {
        private HttpURLConnection mHttpConnection = null;
        private boolean mPrompt;

        public CheckUpdateTask(boolean prompt) {
            this.mPrompt = prompt;
            // As with DownloadTask, constructing the task marks the updater as busy.
            mState = STATE_CHECKING_UPDATE;
        }

        public boolean getPrompt() {
            return mPrompt;
        }

        @Override
        protected void onPreExecute() {
            if(mPrompt){
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage(mContext.getString(R.string.msg_checking_update));
                mProgressDialog.setCancelable(false);
            }
        }

        @Override
        protected VersionInfo doInBackground(Void... params) {
            // Shows the spinner through onProgressUpdate unless isBroadcast is set.
            if(mPrompt){
                publishProgress(0);
            }

            System.out.println("doInBackground");

            try {
                mHttpConnection = (HttpURLConnection) new URL(UPDATEURL).openConnection();
                // The connect and read timeouts both use the 5-second check constant.
                mHttpConnection.setConnectTimeout(HTTP_CHECK_INFO_READ_TIME_OUT);
                mHttpConnection.setReadTimeout(HTTP_CHECK_INFO_READ_TIME_OUT);
                mHttpConnection.setDoOutput(true);
                mHttpConnection.setDoInput(true);
                mHttpConnection.setRequestMethod("POST");
                mHttpConnection.setUseCaches(false);
                mHttpConnection.setInstanceFollowRedirects(true);
                mHttpConnection.setRequestProperty(" Content-Type ",
                        " application/x-www-form-urlencoded ");

                mHttpConnection.connect();

                DataOutputStream out = new DataOutputStream(
                        mHttpConnection.getOutputStream());

                // The body is form-encoded. For example, version code 42 with an English locale
                // sends "ver=42&lang=en".
                out.writeBytes("ver=" +
                        mVersionCode
                        + "&lang=" +
                        mContext.getResources().getConfiguration().locale.getLanguage()
                );
                out.flush();
                out.close();

                InputStream inputStream = mHttpConnection.getInputStream();

                // If toStringBuffer returns null, calling toString on it throws, and the catch
                // below turns that into a null result.
                return VersionInfo.parse(toStringBuffer(inputStream).toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (mHttpConnection != null) {
                    mHttpConnection.disconnect();
                    mHttpConnection = null;
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if(mPrompt && values[0] == 0 && mProgressDialog != null)
                if (!isBroadcast)
                    mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(VersionInfo result) {
            // The spinner is dismissed before any result dialog, so the two are never on screen
            // together.
            if(mPrompt && mProgressDialog != null) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                mProgressDialog = null;
            }

            if (result != null) {
                mVersionInfo = result;

                // A strictly higher server code means a new version. An equal or lower code shows
                // the "latest" dialog only when prompting, and otherwise the check ends silently
                // in IDLE. While a dialog is pending, the state stays CHECKING until its listeners
                // reset it.
                if (mVersionCode < mVersionInfo.versionCode)
                    mShowHandler.sendEmptyMessage(MSG_HAVE_NEW_VERSION);
                else if(mPrompt)
                    mShowHandler.sendEmptyMessage(MSG_LASTEST_VERSION);
                else
                    mState = STATE_IDLE;
            } else {
                // A failed check shows the failure dialog only when prompting.
                if(mPrompt)
                    mShowHandler.sendEmptyMessage(MSG_GET_VERSION_INFO_FAIL);
                else
                    mState = STATE_IDLE;
            }

            mCheckUpdateTask = null;
        }

        @Override
        public void onCancelled() {
            if (mHttpConnection != null) {
                mHttpConnection.disconnect();
                mHttpConnection = null;
            }
        }
    }

    /**
     * Created in the field initializer, so it runs on the constructing thread's Looper. Messages
     * received while mContext is not an Activity are copied into msgQueueBuffer and replayed later
     * by restoreMessage.
     */
    private class ShowHandler extends Handler {

        final Vector<Message> msgQueueBuffer = new Vector<>();

        /**
         * Drains the buffer in arrival order and resends each message through the normal queue.
         * setContext calls it only after an Activity is attached.
         */
        public void restoreMessage() {
            while (msgQueueBuffer.size() > 0) {
                Message m = msgQueueBuffer.elementAt(0);
                msgQueueBuffer.removeElementAt(0);
                sendMessage(m);
            }
        }

        private void processMessage(Message msg) {
            switch (msg.what) {
                // Both the OK button and cancelling return the updater to IDLE. A button click
                // dismisses without firing the cancel listener, so both listeners are needed.
                case MSG_GET_VERSION_INFO_FAIL: {
                    if (!isBroadcast) {
                        Dialog dialog = showDialog(mContext, R.string.title_prompt,
                                R.string.msg_get_version_info_fail, android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }
                                }, true,
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }

                                });
                        mDialog = dialog;
                    }

                }
                break;

                // Same reset pattern as the failure dialog: either way out of the dialog sets IDLE
                // and clears mDialog.
                case MSG_LASTEST_VERSION: {
                    if (!isBroadcast) {
                        Dialog dialog = showDialog(mContext, R.string.title_update_prompt,
                                R.string.msg_lastest_version, android.R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }
                                }, true,
                                new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }

                                });
                        mDialog = dialog;
                    }
                }
                break;

                case MSG_HAVE_NEW_VERSION: {
                    // Builds the size text in binary units. For example, 524,288 bytes shows
                    // "512.00KB" and 3,145,728 bytes shows "3.00MB". String.format uses the
                    // default locale, so the decimal separator can vary.
                    String prompt = "V" + mVersionInfo.versionName + "   ";

                    if (mVersionInfo.fileSize < 1024 * 1024) {
                        prompt += String.format("%.2fKB", (float) mVersionInfo.fileSize / 1024);
                    } else {
                        prompt += String.format("%.2fMB", (float) mVersionInfo.fileSize
                                / 1024 / 1024);
                    }

                    // Warns the user when the download would use mobile data.
                    if (NetworkUtils.getNetType(mContext) == NetworkUtils.NetworkType.MOBILE) {
                        prompt += " (" + mContext.getString(R.string.mobile_network) + ")";
                    }


                    // If another dialog is still open the prompt is dropped, and mState is left
                    // unchanged.
                    if (isDialogClosed(mDialog)) {
                        mDialog = showDialog(mContext, R.string.title_new_version,
                                prompt, R.string.update_now,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // "Update now" restores the 24-hour interval and starts a
                                        // prompting download. Unlike the "later" branch, no commit
                                        // call follows the write here.
                                        mUpdateInterval = NORMAL_UPDATE_INTERVAL;
                                        mPreferences.putLong("pref_update_interval_key",
                                                mUpdateInterval);
                                        mDownloadTask = new DownloadTask(true);
                                        mDownloadTask.execute();
                                        mDialog = null;
                                    }
                                }, R.string.update_later,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // "Later" stretches the interval to 3 days, saves it, and
                                        // ends the cycle in IDLE.
                                        mUpdateInterval = LATER_UPDATE_INTERVAL;
                                        mPreferences.putLong("pref_update_interval_key",
                                                mUpdateInterval);
                                        mPreferences.commit();
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }
                                }, true,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        mState = STATE_IDLE;
                                        mDialog = null;
                                    }

                                });
                    }
                }
                break;

                // Shown even when isBroadcast is set, because a download failure only follows a
                // user's "update now".
                case MSG_GET_INSTALLATION_FAIL: {
                    mDialog = showDialog(mContext, R.string.title_update_prompt,
                            R.string.msg_download_installation_file_fail,
                            android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mState = STATE_IDLE;
                                    mDialog = null;
                                }
                            }, true, new DialogInterface.OnCancelListener() {

                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mState = STATE_IDLE;
                                    mDialog = null;
                                }

                            });
                }
                break;

                case MSG_INSTALL_APP: {
                    // Recomputes the same file name that DownloadTask saved the package under.
                    String filename = mVersionInfo.downloadURL.substring(
                            mVersionInfo.downloadURL.lastIndexOf('/') + 1);
                    appInstall(filename);
                }
                break;
                default:
                    break;
            }
        }

        /**
         * The copy is needed because the Looper recycles a Message once handleMessage returns, so
         * keeping the original would let its fields be reused.
         */
        @Override
        public void handleMessage(Message msg) {
            // Messages are buffered until an Activity context is attached again
            if (mContext != null && mContext instanceof Activity) {
                processMessage(msg);
            } else {
                Message message = new Message();
                message.copyFrom(msg);
                msgQueueBuffer.add(message);
            }
        }
    }

    /**
     * Loads the saved settings, writing defaults for any that are missing, and removes stale
     * downloaded packages.
     */
    private AppUpdater(Context context) {
        mContext = context;

        presenter = new DataLoader(new ApiRequests(),this);
        mPreferences = new Preferences(context);
        mVersionCode = getVersionCode();

        Configuration conf = mContext.getResources().getConfiguration();
        Locale saved = conf.locale;
        conf.locale = Locale.ENGLISH;
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        Resources resources = new Resources(mContext.getAssets(),metrics,conf);
        resources.getString(mContext.getApplicationInfo().labelRes).replace(" ", "");
        conf.locale = saved;
        resources.updateConfiguration(conf, metrics);

        // A default of 0 makes the first check due right away.
        mLastUpdateTime = mPreferences.getLong("pref_last_update_time_key", 0);

        // Each setting either loads the stored value or saves the current default, so the keys
        // always exist afterwards.
        if (mPreferences.contains("pref_update_interval_key"))
            mUpdateInterval = mPreferences.getLong("pref_update_interval_key", mUpdateInterval);
        else
            mPreferences.putLong("pref_update_interval_key", mUpdateInterval, true);

        if (mPreferences.contains("pref_mobile_update_key"))
            mMobileUpdateEnable = mPreferences.getBoolean(
                    "pref_mobile_update_key", mMobileUpdateEnable
            );
        else
            mPreferences.putBoolean("pref_mobile_update_key", mMobileUpdateEnable, true);

        if (mPreferences.contains("pref_auto_update_key"))
            mAutoUpdateEnable = mPreferences.getBoolean(
                    "pref_auto_update_key", mAutoUpdateEnable
            );
        else
            mPreferences.putBoolean("pref_auto_update_key", mAutoUpdateEnable, true);

        // If the installed version is at least as new as the recorded download, for example
        // installed 42 and recorded 42, the package is no longer needed. Its file and records are
        // removed. A recorded 43 would be kept for the install prompt.
        if (mPreferences.contains("pref_version_code_key")) {
            if (mVersionCode >= mPreferences.getInt("pref_version_code_key", 0)) {
                mPreferences.remove("pref_version_code_key", true);
                String filename = mPreferences.getString("pref_update_file_key", "");
                if (filename.length() > 0) {
                    // The file key is removed only when the delete succeeds, so a failed delete is
                    // retried on a later start.
                    if (new File(mContext.getFilesDir().getAbsolutePath() + "/" + filename).delete())
                        mPreferences.remove("pref_update_file_key", true);
                }
            }
        }
        else if (mPreferences.contains("pref_update_file_key")) {
            String filename = mPreferences.getString("pref_update_file_key", "");
            if (filename.length() > 0) {
                if (new File(mContext.getFilesDir().getAbsolutePath() + "/" + filename).delete())
                    mPreferences.remove("pref_update_file_key", true);
            }
        }
    }

    /**
     * Returns null when context is null or the app lacks internet permission. The context only
     * matters on the first successful call; later calls return the existing instance and ignore
     * it.
     */
    public static synchronized AppUpdater getInstance(Context context) {
        if (sUpdater == null) {
            if (context == null)
                return null;

            if (!NetworkUtils.haveInternetPermissions(context)) {
                if (!mNoInternetPermissionHinted) {
                    mNoInternetPermissionHinted = true;

                    Toast.makeText(context, R.string.msg_no_internet_permission,
                            Toast.LENGTH_SHORT).show();
                }

                return null;
            }

            sUpdater = new AppUpdater(context);
        }

        return sUpdater;
    }

    /**
     * Passing null dismisses open dialogs and unregisters the receiver from the old context. Only
     * this null path unregisters, so replacing one non-null context with another skips that step.
     */
    public synchronized void setContext(Context context) {
        if (context == null && mContext != null) {
            try {
                if(mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException, which the catch logs.
                mContext.unregisterReceiver(mConnectivityReceiver);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        mContext = context;

        if (mContext != null) {
            if (mContext instanceof Activity) {
                // Buffered dialog messages are replayed only once an Activity is attached, and the
                // receiver is registered for any non-null context.
                mShowHandler.restoreMessage();
            }
            mContext.registerReceiver(mConnectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Saves the flag immediately. The connectivity receiver reads it on each broadcast.
     */
    public synchronized void setAutoUpdateEnable(boolean enable) {
        mAutoUpdateEnable = enable;
        mPreferences.putBoolean("pref_auto_update_key", enable, true);
    }

    public boolean getAutoUpdateEnable() {
        return mAutoUpdateEnable;
    }

    /**
     * Schedules the first periodic wakeup 15 minutes out, and returns false without scheduling
     * when auto update is off, no context is set, or mobile data is in use but not allowed.
     */
    public synchronized boolean startAutoUpdate() {
        if (mAutoUpdateEnable && (mContext != null) && (mMobileUpdateEnable ||
                NetworkUtils.getNetType(mContext) != NetworkUtils.NetworkType.MOBILE)) {
            mUpdateHandler.postDelayed(mPeriodicUpdate, WAKEUP_INTERVAL);

            return true;
        }

        return false;
    }

    /**
     * Removes only the pending periodic runnable. A check already in flight keeps running.
     */
    public synchronized void stopAutoUpdate() {
        mUpdateHandler.removeCallbacks(mPeriodicUpdate);
    }

    /**
     * Saves the flag, which the receiver and startAutoUpdate read.
     */
    public synchronized void setMobileUpdateEnable(boolean enable) {
        mMobileUpdateEnable = enable;
        mPreferences.putBoolean("pref_mobile_update_key", enable, true);
    }

    public boolean getMobileUpdateEnable() {
        return mMobileUpdateEnable;
    }

    /**
     * Changes the static URL for every later CheckUpdateTask.
     */
    public synchronized void setUpdateURL(String url) {
        UPDATEURL = url;
    }
    public VersionInfo getVersionInfo(){
        return mVersionInfo;
    }
    /**
     * Stores the broadcast flag and then runs a forced check. isBroadcast is a boxed Boolean, so
     * passing null throws when it is unboxed. The int argument is not read.
     */
    public synchronized void checkUpdate(boolean prompt,Boolean isBroadcast,int d) {

        this.isBroadcast = isBroadcast;
        checkUpdate(true,prompt);
    }

    /**
     * The main check. It runs when forced or when the interval has passed, and only with an
     * Activity context. A newer downloaded package is offered for install first. Otherwise a busy
     * updater is reset when prompting, or an idle one starts a lookup, subject to network checks.
     */
    public synchronized void checkUpdate(boolean force,boolean prompt) {
        long time = System.currentTimeMillis();

        // For example, with mLastUpdateTime = 1,000,000 and a 24-hour interval, an unforced call
        // acts only once now exceeds 87,400,000.
        if (force || (mLastUpdateTime + mUpdateInterval) < time) {
            // Returns before recording a check time, so the next call retries.
            if (mContext == null || !(mContext instanceof Activity))
                return;

            // A stored version code above the installed one means a newer package was downloaded
            // but not yet installed.
            if (mVersionCode < mPreferences.getInt("pref_version_code_key", 0)) {
                String filename = mPreferences.getString("pref_update_file_key", "");
                if (filename.length() > 0 && new File(mContext.getFilesDir().getAbsolutePath()
                        + "/" + filename).exists()) {
                    // OK installs the stored file. "Not prompt anymore" drops the records and
                    // deletes the file. Cancelling just closes the dialog.
                    mDialog = showDialog(mContext, R.string.title_update_prompt,
                            R.string.msg_install_prompt, android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String filename = mPreferences.getString("pref_update_file_key", "");
                                    appInstall(filename);
                                    mDialog = null;
                                }
                            }, R.string.not_prompt_anymore,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPreferences.remove("pref_version_code_key", true);

                                    String filename = mPreferences.getString("pref_update_file_key", "");
                                    if (new File(mContext.getFilesDir().getAbsolutePath()
                                            + "/" + filename).delete())
                                        mPreferences.remove("pref_update_file_key", true);
                                    mDialog = null;
                                }
                            }, true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mDialog = null;
                                }

                            });
                } else {
                    // The record points to a missing file, so both records are cleared. A new
                    // lookup starts only when prompting.
                    mPreferences.remove("pref_version_code_key", true);
                    if (filename.length() > 0) {
                        if (new File(mContext.getFilesDir().getAbsolutePath()
                                + "/" + filename).delete())
                            mPreferences.remove("pref_update_file_key", true);
                    }

                    if (prompt) {
                        if (mCheckUpdateTask != null) {
                            mCheckUpdateTask.cancel(true);
                            mCheckUpdateTask = null;
                        }

                        if (mDownloadTask != null) {
                            mDownloadTask.cancel(true);
                            mDownloadTask = null;
                        }

                        mState = STATE_IDLE;
                        createCheckTask(prompt);
                    }
                }
            } else {
                // A busy updater is interrupted only for a prompting call: running tasks are
                // cancelled, their progress dialog is closed, and a fresh lookup starts. Silent
                // calls leave the current work alone.
                if (mState != STATE_IDLE) {
                    if (prompt) {
                        if (mCheckUpdateTask != null) {
                            if (mCheckUpdateTask.getStatus() == Status.RUNNING) {
                                mCheckUpdateTask.cancel(true);
                                if (mProgressDialog != null) {
                                    if (mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }

                            mCheckUpdateTask = null;
                        }

                        if (mDownloadTask != null) {
                            if (mDownloadTask.getStatus() == Status.RUNNING) {
                                mDownloadTask.cancel(true);
                                if (mProgressDialog != null) {
                                    if (mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }

                            mDownloadTask = null;
                        }

                        mState = STATE_IDLE;
                        createCheckTask(prompt);
                    }
                } else {
                    // When idle, a missing network gives a dialog only for a prompting,
                    // non-broadcast call with no other dialog open.
                    if (!NetworkUtils.isConnect(mContext)) {
                        if (prompt && !isBroadcast && isDialogClosed(mDialog)) {
                            mDialog = showDialog(mContext, R.string.title_prompt,
                                    R.string.msg_no_network_connect, android.R.string.ok, true,
                                    new DialogInterface.OnCancelListener() {

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            mDialog = null;
                                        }

                                    });
                        }
                    } else {
                        // On mobile data a prompting call asks for confirmation first, and a
                        // silent call starts nothing. This path does not read mMobileUpdateEnable.
                        if (NetworkUtils.getNetType(mContext) == NetworkUtils.NetworkType.MOBILE) {
                            if (prompt) {
                                mDialog = showDialog(mContext, R.string.title_prompt,
                                        R.string.msg_using_mobile_network,
                                        android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                createCheckTask(prompt);
                                                mDialog = null;
                                            }

                                        }, android.R.string.no,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                mDialog = null;
                                            }

                                        }, true,
                                        new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                mDialog = null;
                                            }

                                        });
                            }
                        } else {
                            createCheckTask(prompt);
                        }
                    }
                }
            }

            // The time is recorded even when nothing was started, for example with no network, so
            // the next unforced check waits a full interval.
            mLastUpdateTime = System.currentTimeMillis();
            mPreferences.putLong("pref_last_update_time_key", mLastUpdateTime, true);
        }

    }

    /**
     * A variant that is never forced and shows no network dialogs. When idle, it starts a lookup
     * on any connection, mobile included.
     */
    public synchronized void checkUpdate(boolean prompt){
        long time = System.currentTimeMillis();

        if ((mLastUpdateTime + mUpdateInterval) < time) {
            if (mContext == null || !(mContext instanceof Activity))
                return;

            if (mVersionCode < mPreferences.getInt("pref_version_code_key", 0)) {
                String filename = mPreferences.getString("pref_update_file_key", "");
                if (filename.length() > 0 && new File(mContext.getFilesDir().getAbsolutePath()
                        + "/" + filename).exists()) {
                    mDialog = showDialog(mContext, R.string.title_update_prompt,
                            R.string.msg_install_prompt, android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String filename = mPreferences.getString("pref_update_file_key", "");
                                    appInstall(filename);
                                    mDialog = null;
                                }
                            }, R.string.not_prompt_anymore,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPreferences.remove("pref_version_code_key", true);

                                    String filename = mPreferences.getString("pref_update_file_key", "");
                                    if (new File(mContext.getFilesDir().getAbsolutePath()
                                            + "/" + filename).delete())
                                        mPreferences.remove("pref_update_file_key", true);
                                    mDialog = null;
                                }
                            }, true,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    mDialog = null;
                                }

                            });
                } else {
                    mPreferences.remove("pref_version_code_key", true);
                    if (filename.length() > 0) {
                        if (new File(mContext.getFilesDir().getAbsolutePath()
                                + "/" + filename).delete())
                            mPreferences.remove("pref_update_file_key", true);
                    }

                    if (prompt) {
                        if (mCheckUpdateTask != null) {
                            mCheckUpdateTask.cancel(true);
                            mCheckUpdateTask = null;
                        }

                        if (mDownloadTask != null) {
                            mDownloadTask.cancel(true);
                            mDownloadTask = null;
                        }

                        mState = STATE_IDLE;
                        createCheckTask(prompt);
                    }
                }
            } else {
                if (mState != STATE_IDLE) {
                    if (prompt) {
                        if (mCheckUpdateTask != null) {
                            if (mCheckUpdateTask.getStatus() == Status.RUNNING) {
                                mCheckUpdateTask.cancel(true);
                                if (mProgressDialog != null) {
                                    if (mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }

                            mCheckUpdateTask = null;
                        }

                        if (mDownloadTask != null) {
                            if (mDownloadTask.getStatus() == Status.RUNNING) {
                                mDownloadTask.cancel(true);
                                if (mProgressDialog != null) {
                                    if (mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();
                                    mProgressDialog = null;
                                }
                            }

                            mDownloadTask = null;
                        }

                        mState = STATE_IDLE;
                        createCheckTask(prompt);
                    }
                } else {
                    // mMobileUpdateEnable is not consulted here either.
                    if (NetworkUtils.isConnect(mContext)) {
                            createCheckTask(prompt);
                    }
                }
            }

            // Recorded the same way as in the two-argument variant.
            mLastUpdateTime = System.currentTimeMillis();
            mPreferences.putLong("pref_last_update_time_key", mLastUpdateTime, true);
        }


    }

    /**
     * Returns true for null or for a dialog that is no longer showing.
     */
    private boolean isDialogClosed(Dialog dialog) {
        if(dialog==null)return true;

        if (!dialog.isShowing())
            return true;

        return false;
    }

    /**
     * Shows the spinner when prompting, then asks the loader for the version info, passing the
     * version code as text and the UI language. The outcome arrives at getDataSuccess or
     * getDataFail with the same prompt flag. mState is left as it is.
     */
    private synchronized void createCheckTask(boolean prompt) {
        System.out.println("createCheckTask");
        showProgress(prompt);
        presenter.loadVersion(mVersionCode+"",
                mContext.getResources().getConfiguration().locale.getLanguage(),prompt);
    }

    /**
     * Cancels only a tracked CheckUpdateTask. Lookups started through the loader are not touched.
     */
    public synchronized void cancelCheckTask() {
        if (mCheckUpdateTask != null) {
            mCheckUpdateTask.cancel(true);
            mCheckUpdateTask = null;
        }
    }

    /**
     * Returns the installed package's versionCode, or -1 if the package is not found or mContext
     * is null.
     */
    private int getVersionCode() {
        int versionCode = -1;

        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            Log.e(TAG, "Version Code not available.");
        } catch (NullPointerException e) {
            Log.e(TAG, "Context is null.");
        }

        return versionCode;
    }

    /**
     * Opens the system installer on the downloaded file. From Ice Cream Sandwich on it uses
     * ACTION_INSTALL_PACKAGE and allows replacing the installed app.
     */
    private void appInstall(String filename) {
        Intent installIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            installIntent.putExtra(Intent.EXTRA_ALLOW_REPLACE, true);

        } else {
            installIntent = new Intent(Intent.ACTION_VIEW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext,
                    "com.ralnoro.iwawa.iwawavideo.provider",
                    new File(mContext.getFilesDir().getAbsolutePath() + "/" + filename));
            installIntent.setDataAndType(contentUri,
                    "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(
                    Uri.parse("file://" + mContext.getFilesDir().getAbsolutePath()
                            + "/" + filename), "application/vnd.android.package-archive");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(installIntent);
    }

    /**
     * Every showDialog overload builds and shows an AlertDialog with the alert icon. A null button
     * listener makes the button simply close the dialog. The cancel listener fires only on back or
     * outside taps, and only when cancelable is true.
     */
    private static Dialog showDialog(Context context, int titleId, int msgId,
                                     int positiveButtonId, boolean cancelable,
                                     OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(positiveButtonId, null);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(listener);

        return builder.show();
    }

    /**
     * Same as the first overload, but the positive button runs the given listener.
     */
    private static Dialog showDialog(Context context, int titleId, int msgId,
                                     int positiveButtonId,
                                     OnClickListener positiveButtonOnClickListener,
                                     boolean cancelable,
                                     OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(positiveButtonId, positiveButtonOnClickListener);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(listener);

        return builder.show();
    }

    /**
     * Adds a negative button to the pattern above.
     */
    private static Dialog showDialog(Context context, int titleId, int msgId,
                                     int positiveButtonId,
                                     OnClickListener positiveButtonOnClickListener,
                                     int negativeButtonId,
                                     OnClickListener negativeButtonOnClickListener,
                                     boolean cancelable,
                                     OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleId);
        builder.setMessage(msgId);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(positiveButtonId, positiveButtonOnClickListener);
        builder.setNegativeButton(negativeButtonId, negativeButtonOnClickListener);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(listener);
        return builder.show();
    }

    /**
     * The same two-button form, with the message given as a ready-made string instead of a
     * resource id.
     */
    private static Dialog showDialog(Context context, int titleId, String msg,
                                     int positiveButtonId,
                                     OnClickListener positiveButtonOnClickListener,
                                     int negativeButtonId,
                                     OnClickListener negativeButtonOnClickListener,
                                     boolean cancelable,
                                     OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleId);
        builder.setMessage(msg);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(positiveButtonId, positiveButtonOnClickListener);
        builder.setNegativeButton(negativeButtonId, negativeButtonOnClickListener);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(listener);
        return builder.show();
    }

    /**
     * Adds a neutral middle button to the two-button string form.
     */
    private static Dialog showDialog(Context context, int titleId, String msg,
                                     int positiveButtonId,
                                     OnClickListener positiveButtonOnClickListener,
                                     int middleButtonId,
                                     OnClickListener middleButtonOnClickListener,
                                     int negativeButtonId,
                                     OnClickListener negativeButtonOnClickListener,
                                     boolean cancelable,
                                     OnCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleId);
        builder.setMessage(msg);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(positiveButtonId, positiveButtonOnClickListener);
        builder.setNeutralButton(middleButtonId, middleButtonOnClickListener);
        builder.setNegativeButton(negativeButtonId, negativeButtonOnClickListener);
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(listener);
        return builder.show();
    }

    /**
     * Reads the stream line by line with the default charset and adds "\n" after each line, so any
     * non-empty result ends with a newline. It returns null for a null stream or a read error. The
     * stream is closed only on success.
     */
    private StringBuffer toStringBuffer(InputStream inputStream) {
        if (null == inputStream) {
            return null;
        }
        try {
            BufferedReader bf = new BufferedReader(
                    new InputStreamReader(inputStream));
            StringBuffer result = new StringBuffer();
            String readLine = null;
            while (null != (readLine = bf.readLine())) {
                result.append(readLine + "\n");
            }
            inputStream.close();
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same decision as CheckUpdateTask.onPostExecute: a strictly newer server code opens
     * the new-version prompt, and any other outcome shows a dialog only when prompting.
     */
    @Override
    public void getDataSuccess(VersionInfo result,boolean prompt) {
        System.out.println("getDataSuccess:");
        if(prompt)
        dismissProgress(prompt);
        if (result != null) {
            mVersionInfo = result;
            System.out.println("mVersionCode:" + mVersionCode);
            System.out.println("mVersionInfo.versionCode:" + mVersionInfo.versionCode);
            if (mVersionCode < mVersionInfo.versionCode)
                mShowHandler.sendEmptyMessage(MSG_HAVE_NEW_VERSION);
            else if(prompt)
                mShowHandler.sendEmptyMessage(MSG_LASTEST_VERSION);
            else
                mState = STATE_IDLE;
        } else {
            if(prompt)
                mShowHandler.sendEmptyMessage(MSG_GET_VERSION_INFO_FAIL);
            else
                mState = STATE_IDLE;
        }
    }

    /**
     * Any loader failure shows the failure dialog when prompting. Otherwise it quietly returns the
     * updater to IDLE.
     */
    @Override
    public void getDataFail(String msg,boolean prompt) {
            System.out.println("getDataFail:"+msg);
        dismissProgress(prompt);
        if(prompt)
            mShowHandler.sendEmptyMessage(MSG_GET_VERSION_INFO_FAIL);
        else
            mState = STATE_IDLE;
    }
    /**
     * Replaces mProgressDialog with a new spinner and shows it at once, without dismissing any
     * previous one.
     */
    private void showProgress(boolean prompt) {
        if(prompt){
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(mContext.getString(R.string.msg_checking_update));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

    }
    /**
     * Does nothing unless prompting. When prompting, it closes and forgets the shared progress
     * dialog.
     */
    public void dismissProgress(boolean prompt) {
        if(prompt && mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            mProgressDialog = null;
        }
    }


}
