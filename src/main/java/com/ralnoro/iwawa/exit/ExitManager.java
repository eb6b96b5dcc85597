/*
 * Decides how the app exits. If the package com.ralnoro.iwawa.iwawahome is installed, it exits at
 * once; otherwise it shows ExitDialog and exits only when the user confirms, and cancel or install
 * leave the app running. Exiting calls confirmListener when one is set, then either kills the
 * current process or finishes the given activity. The single instance is created on the first
 * getInstance call.
 */
package com.ralnoro.iwawa.exit;

import android.app.Activity;
import android.os.Process;

public class ExitManager {

    private static ExitManager instance;
    private ExitConfirmListener confirmListener;

    public static ExitManager getInstance() {
        if (instance == null) {
            instance = new ExitManager();
        }
        return instance;
    }

    public void showExitDialog(final Activity activity, final boolean killProcess) {
        String pn = "com.ralnoro.iwawa.iwawahome";
        boolean installed = PackageUtils.isInstalled(activity, pn);
        if (installed) {
            exitApp(activity, killProcess);
            return;
        }
        final ExitDialog exitDialog = new ExitDialog(activity);
        exitDialog.show();
        exitDialog.setListener(new ExitActionListener() {
            @Override
            public void onConfirm() {
                exitApp(activity, killProcess);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onInstall() {

            }
        });
    }

    private void exitApp(Activity activity, boolean killProcess) {
        if (confirmListener != null) {
            confirmListener.onDismissed();
        }

        if (killProcess) {
            Process.killProcess(Process.myPid());
        } else {
            activity.finish();
        }
    }

    public interface ExitConfirmListener {
        void onDismissed();
    }
}
