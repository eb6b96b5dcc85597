/*
 * Robolectric tests of the update check that MainActivity starts: against the stub server they
 * drive the new-version dialog, its download and later buttons, and a second check after a
 * download. Each test starts the activity and waits on the main looper through TestServer until
 * the offer dialog appears. It then reads the dialog, the started intent or the stored
 * preferences. Tests that need another catalogue write one with catalogue() and restart the server
 * with it, replacing the default one the rule started.
 */
package com.ralnoro.appupdater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private static final String APK = "iwawavideo-1.4.0.apk";
    /**
     * The APK that the stub serves, read here to compare its size and bytes with what the app
     * shows and stores.
     */
    private static final File SERVED = new File("stubs/stubserver", APK);

    @Rule
    public final TestServer server = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // FileProvider keeps the roots of the first test's files dir; each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void newerVersionOffersItsNameAndSizeInKb() throws Exception {
        AlertDialog dialog = offer(start());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("V1.4.0"));
        // The size is shown in kilobytes with two decimals, so a 2048-byte file would read 2.00KB.
        assertTrue(message, message.contains(String.format("%.2fKB", SERVED.length() / 1024f)));
    }

    @Test
    public void updateNowStoresTheFileAndStartsTheInstaller() throws Exception {
        Activity activity = start();
        Intent intent = download(activity);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, intent.getAction());
        assertEquals("com.ralnoro.iwawa.iwawavideo.provider", intent.getData().getAuthority());
        // The download lands in the app's files dir under the same file name as the served APK,
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(SERVED.toPath()),
                Files.readAllBytes(new File(activity.getFilesDir(), APK).toPath()));
    }

    @Test
    public void laterStoresTheThreeDayInterval() throws Exception {
        Activity activity = start();
        offer(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted to the main looper before the preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3 * AppUpdater.DAYS, prefs(activity).getLong("pref_update_interval_key", 0));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // Version code 10 is expected to raise no offer here, whereas 11 in failedDownloadSaysSo
        // still does.
        TestServer.start(catalogue(10, true));
        start();
        TestServer.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        TestServer.start(catalogue(11, false));
        Activity activity = start();
        offer(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String fail = activity.getString(R.string.msg_download_installation_file_fail);
        TestServer.waitFor(() -> fail.equals(message()));
    }

    @Test
    public void nextCheckOffersTheDownloadedFile() throws Exception {
        Activity activity = start();
        download(activity);
        // Zeroing the last check time makes the next start check again, and clearing sUpdater
        // forces a new updater instead of the one tied to the first activity.
        prefs(activity).edit().putLong("pref_last_update_time_key", 0).commit();
        ReflectionHelpers.setStaticField(AppUpdater.class, "sUpdater", null);
        Activity next = start();
        TestServer.waitFor(() -> next.getString(R.string.msg_install_prompt).equals(message()));
    }

    private static Activity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static AlertDialog offer(Activity activity) throws Exception {
        String title = activity.getString(R.string.title_new_version);
        // TestServer.waitFor idles the main looper and polls every 20 ms, failing after 500 tries,
        // roughly ten seconds.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()
                .toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent download(Activity activity) throws Exception {
        offer(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // peek leaves the intent queued while get takes it off, so a later call sees only newer
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has shown yet; String.valueOf turns a dialog without a message into
        // the text null.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("app_updater", Context.MODE_PRIVATE);
    }

    private String catalogue(int versionCode, boolean withFile) throws Exception {
        JsonObject catalogue;
        try (Reader reader = new FileReader(StubServer.DEFAULT_DATA)) {
            catalogue = new Gson().fromJson(reader, JsonObject.class);
        }
        // Only release.versionCode changes; the rest of the default catalogue stays as it is.
        catalogue.getAsJsonObject("release").addProperty("versionCode", versionCode);
        File file = new File(folder.getRoot(), "catalogue.json");
        Files.write(file.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
        // withFile decides whether the APK is copied beside the catalogue; failedDownloadSaysSo
        // passes false and expects the download to fail.
        if (withFile) {
            Files.copy(SERVED.toPath(), Paths.get(folder.getRoot().getPath(), APK));
        }
        return file.getPath();
    }
}
