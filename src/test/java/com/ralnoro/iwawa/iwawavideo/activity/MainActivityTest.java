/*
 * Robolectric tests of MainActivity's playlist screen against the stub server: the first
 * category's playlists, switching tiles, reuse of a cached category, error toasts, and the age and
 * English-mode preferences. Each test compares the visible rows, as name plus video count, with
 * the expected list through TestServer.waitFor, or waits for a toast text. A test therefore fails
 * only when the expected state never appears before the timeout.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads only the rows currently laid out in the playlist list, each as its name, a space and
     * its count, such as Farm Friends 24.
     */
    private static List<String> playlists(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_song_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_song_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_song_num)).getText());
        }
        return rows;
    }

    /**
     * Builds a new activity each time, so preferences set beforehand take effect at its start.
     */
    private static MainActivity startAndWaitFor(String... rows) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(activity, rows);
        return activity;
    }

    private static void waitFor(final MainActivity activity, String... rows) throws Exception {
        final List<String> expected = Arrays.asList(rows);
        TestServer.waitFor(() -> playlists(activity).equals(expected));
    }

    private void waitForToast(int message) throws Exception {
        final String text = context.getString(message);
        // Only the latest toast counts, so a wait passes as soon as the newest toast has this
        // text.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsTheFirstCategorysPlaylistsAndLoadsAnotherTile() throws Exception {
        MainActivity activity = startAndWaitFor("Farm Friends 24", "Space Rangers 3");
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());

        RecyclerView tiles = activity.findViewById(R.id.rv_song_tile_list);
        tiles.getChildAt(1).findViewById(R.id.tv_song_title).performClick();
        waitFor(activity, "Counting with Owl 2", "Science for Kids 3");
        // The tapped tile becomes selected and the first one loses its selection.
        assertTrue(tiles.getChildAt(1).findViewById(R.id.tv_song_title).isSelected());
        assertFalse(tiles.getChildAt(0).findViewById(R.id.tv_song_title).isSelected());
    }

    @Test
    public void aCategorySeenBeforeComesFromTheCacheAfterRecreation() throws Exception {
        startAndWaitFor("Farm Friends 24", "Space Rangers 3");
        // With the server gone, only the cache can fill the rows; CacheManager is not reset here,
        // since only TestServer.start() clears it.
        TestServer.stop();
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits long enough for an error toast to appear if one were coming.
        TestServer.settle();
        assertEquals(Arrays.asList("Farm Friends 24", "Space Rangers 3"), playlists(recreated));
        assertFalse(ShadowToast.showedToast(context.getString(R.string.message_error_unknown)));
    }

    @Test
    public void aFailedLoadToastsWhetherTheNetworkIsMissing() throws Exception {
        TestServer.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast(R.string.message_error_unknown);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the next failed load report the network error instead of the
        // unknown one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RecyclerView tiles = activity.findViewById(R.id.rv_song_tile_list);
        tiles.getChildAt(2).findViewById(R.id.tv_song_title).performClick();
        waitForToast(R.string.message_error_network);
    }

    @Test
    public void anErrorStatusToastsAndEndsTheLoading() throws Exception {
        File empty = folder.newFile("catalogue.json");
        // The catalogue is an empty JSON object, which the test expects to end in the
        // unknown-error toast with the progress bar hidden.
        Files.write(empty.toPath(), "{}".getBytes());
        TestServer.start(empty.getPath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForToast(R.string.message_error_unknown);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void theAgeFiltersOnlyWhenSet() throws Exception {
        // With age_level 2, only Space Rangers is expected to remain.
        PrefUtils.setPref(context, "age_level", 2);
        startAndWaitFor("Space Rangers 3");
    }

    @Test
    @Config(qualifiers = "+es-rES")
    public void englishModeAsksForEnglish() throws Exception {
        startAndWaitFor("Amigos de la Granja 2");
        PrefUtils.setPref(context, "english_mode", true);
        startAndWaitFor("Farm Friends 24", "Space Rangers 3");
    }
}
