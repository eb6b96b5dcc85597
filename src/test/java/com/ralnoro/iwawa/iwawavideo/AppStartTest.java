/*
 * Checks on Robolectric that the application class is MyApplication and that MainActivity starts
 * with exactly four category tiles whose titles follow the category_tile_list array in order.
 */
package com.ralnoro.iwawa.iwawavideo;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The rule starts the stub server, so the start's requests have something to reach.
     */
    @Rule
    public final TestServer server = new TestServer();

    @Test
    public void startsOnTheFourCategoryTiles() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tiles = activity.findViewById(R.id.rv_song_tile_list);
        String[] titles = activity.getResources().getStringArray(R.array.category_tile_list);
        // Counts only laid-out children, so all four tiles must fit on screen for this to hold.
        assertEquals(4, tiles.getChildCount());
        for (int i = 0; i < 4; i++) {
            TextView title = tiles.getChildAt(i).findViewById(R.id.tv_song_title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
