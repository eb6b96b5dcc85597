/*
 * Robolectric tests of the game-center button on MainActivity and of GameCenterActivity. The
 * button's visibility and target depend on which packages are installed, and the page offers a
 * market install and a back button. Each check after install() builds a fresh MainActivity rather
 * than reusing one.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCenterActivityTest {

    @Rule
    public final TestServer server = new TestServer();

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Installs on the application's package manager, so activities built later in the test see
        // the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent tapGameCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.iv_gamecenter).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theButtonHidesWhileTheHomeAppOrItsLiteIsInstalled() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_gamecenter).getVisibility());
        install("com.ralnoro.iwawa.iwawahome_lite");
        // The first activity is not checked again; a new one is built after the lite package is
        // installed.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.iv_gamecenter).getVisibility());
    }

    @Test
    public void aTapOpensTheGameCenterAppOrElseThePage() {
        // Without the game-center package the tap opens GameCenterActivity; with it, the tap names
        // that package's MainActivity directly.
        assertEquals(GameCenterActivity.class.getName(), tapGameCenter().getComponent().getClassName());
        install("com.ralnoro.key.gamecenter");
        assertEquals(new ComponentName("com.ralnoro.key.gamecenter", "com.ralnoro.key.gamecenter.MainActivity"),
                tapGameCenter().getComponent());
    }

    @Test
    public void thePageInstallsTheAppAndGoesBack() {
        GameCenterActivity page = Robolectric.buildActivity(GameCenterActivity.class).setup().get();
        page.findViewById(R.id.btn_install).performClick();
        // The install button opens the market page for the game-center package, and the back arrow
        // finishes the page.
        assertEquals("market://details?id=com.ralnoro.key.gamecenter", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.iv_gamecenter_back).performClick();
        assertTrue(page.isFinishing());
    }
}
