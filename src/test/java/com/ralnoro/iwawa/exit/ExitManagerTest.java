/*
 * Robolectric tests of the exit button on MainActivity: which case finishes at once, what the exit
 * dialog shows, and what its cancel, confirm and install buttons do. Packages are made visible
 * through the shadow package manager before the click. Each test then reads the resulting dialog,
 * started intent or finishing state.
 */
package com.ralnoro.iwawa.exit;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitManagerTest {
    private MainActivity activity;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start's network answers arrive before any click.
        TestServer.settle();
    }

    /**
     * Registers a package so the activity's package manager reports it installed.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private Dialog clickExit() {
        activity.findViewById(R.id.button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a showing ExitDialog, so a finish without a dialog
        // reads as null.
        return dialog instanceof ExitDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void withTheSiblingAppInstalledTheActivityFinishesAtOnce() {
        install("com.ralnoro.iwawa.iwawahome");
        assertNull(clickExit());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theDialogShowsAnImageWithItsText() {
        Dialog dialog = clickExit();
        ImageView image = dialog.findViewById(R.id.exitdialog_ad_img_iwawa);
        TextView text = dialog.findViewById(R.id.exitdialog_ad_txt_introduction);
        // Finds which of the three images was picked; the text must be the one at the same index,
        // so an image outside the three gives -1 and the lookup throws.
        int index = Arrays.asList(R.drawable.exitdialog_ad_img_iwawa_01, R.drawable.exitdialog_ad_img_iwawa_02,
                R.drawable.exitdialog_ad_img_iwawa_03).indexOf(shadowOf(image.getBackground()).getCreatedFromResId());
        int[] texts = {R.string.exitdialog_ad_txt_introduction_01, R.string.exitdialog_ad_txt_introduction_02,
                R.string.exitdialog_ad_txt_introduction_03};
        assertEquals(activity.getString(texts[index]), text.getText().toString());
    }

    @Test
    public void confirmFinishesAndCancelOnlyCloses() {
        Dialog dialog = clickExit();
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // After cancel, a second click shows a new dialog, and confirm then finishes the activity.
        clickExit().findViewById(R.id.confirm).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installOpensTheSiblingAppsMarketPage() {
        // The store package is installed first, and the market intent is expected to name it as
        // its package.
        install("com.android.vending");
        Dialog dialog = clickExit();
        dialog.findViewById(R.id.install).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.ralnoro.iwawa.iwawahome", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
