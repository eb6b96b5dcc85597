package com.ralnoro.iwawa.exit;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class ExitDialog extends Dialog {
    private ExitActionListener listener;
    private Context context;
    /**
     * Parallel to introIds: one index selects an image and its text, so both arrays must keep the
     * same length and order.
     */
    private int[] imageIds = {R.drawable.exitdialog_ad_img_iwawa_01, R.drawable.exitdialog_ad_img_iwawa_02, R.drawable.exitdialog_ad_img_iwawa_03};
    private int[] introIds = {R.string.exitdialog_ad_txt_introduction_01, R.string.exitdialog_ad_txt_introduction_02, R.string.exitdialog_ad_txt_introduction_03};

    public ExitDialog(Context context) {
        super(context, R.style.Mdialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setupViews();
    }

    private void setFullScreen() {
        // Applied only on API 19 and above; older versions keep the dialog's default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window dialogWindow = this.getWindow();

            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // IMMERSIVE keeps the navigation bar hidden until the user swipes from a screen edge,
            // and LAYOUT_STABLE with LAYOUT_HIDE_NAVIGATION lays the content out as if the bars
            // were absent.
            dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    public void setupViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
        setContentView(view);

        Button confirmButton = view.findViewById(R.id.confirm);
        Button cancelButton = view.findViewById(R.id.cancel);
        Button installButton = view.findViewById(R.id.install);
        ImageView imageView = view.findViewById(R.id.exitdialog_ad_img_iwawa);
        TextView textView = view.findViewById(R.id.exitdialog_ad_txt_introduction);

        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        installButton.setOnClickListener(new ButtonClickListener());

        int i = randomIndex();
        System.out.println("index：" + i);
        imageView.setBackgroundResource(imageIds[i]);
        textView.setText(context.getResources().getString(introIds[i]));
    }

    public void setListener(ExitActionListener listener) {
        this.listener = listener;
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The dialog is dismissed before the callback, so a listener that finishes the
            // activity or kills the process does so with the dialog already closed.
            if (id == R.id.confirm) {
                ExitDialog.this.dismiss();
                listener.onConfirm();

            } else if (id == R.id.cancel) {
                ExitDialog.this.dismiss();
                listener.onCancel();

            } else if (id == R.id.install) {
                ExitDialog.this.dismiss();
                // The store is opened before onInstall, so the listener runs after the intent has
                // been started or its failure has been printed.
                rateApp(context);
                listener.onInstall();

            }
        }
    }

    private void rateApp(Context context) {
        String pn = "com.ralnoro.iwawa.iwawahome";
        String marketPackage = "";
        String vending = "com.android.vending";
        // If the com.android.vending app is installed, the intent is directed to it; otherwise the
        // system picks the handler.
        boolean hasVending = PackageUtils.isInstalled(context, vending);
        if (hasVending) {
            marketPackage = vending;
        }
        openMarket(context, pn, marketPackage);
    }

    private void openMarket(Context context, String packageName, String marketPackage) {
        try {
            if (TextUtils.isEmpty(packageName))
                return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // An empty marketPackage leaves the intent unbound to any package.
            boolean isSet = !TextUtils.isEmpty(marketPackage);
            if(isSet){
                intent.setPackage(marketPackage);
            }
            // Needed because the context need not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private int randomIndex() {
        int min = 0;
        int max = imageIds.length;
        Random random = new Random();
        // With three images, max is 3: nextInt(3) yields 0 to 2, taking it modulo 4 leaves it
        // unchanged, and adding 0 keeps it, so the index is valid for both arrays.
        return random.nextInt(max) % (max - min + 1) + min;
    }

}
