/*
 * Robolectric tests of search: setUp turns the "search" preference on so that the main screen
 * shows its search button. tapSearch clicks that button and stores the intent it started, and
 * openSearch builds SearchActivity from that intent. search types words and fires the keyboard's
 * search action, and row reads a result back as "title duration".
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.utils.PrefUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Set by tapSearch; openSearch and the first test read it, so tapSearch must run before either
     * of them uses it.
     */
    private Intent searchIntent;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        // Without this preference the search button is hidden (SettingActivityTest sees it as GONE
        // by default).
        PrefUtils.setPref(RuntimeEnvironment.getApplication(), "search", true);
    }

    /** Starts the main screen and taps its search button. */
    private View tapSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = main.findViewById(R.id.iv_search);
        button.performClick();
        searchIntent = shadowOf(main).getNextStartedActivity();
        return button;
    }

    private SearchActivity openSearch() {
        tapSearch();
        return Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
    }

    private static void search(SearchActivity activity, String words) {
        EditText text = activity.findViewById(R.id.et_search);
        text.setText(words);
        // Sending IME_ACTION_SEARCH copies the keyboard's search key, which is what starts a
        // query; typing text alone sends nothing.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String row(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.tv_song_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.video_dutation_text)).getText();
    }

    @Test
    public void theSearchButtonShowsAndStartsTheSearch() {
        View button = tapSearch();
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
    }

    @Test
    public void listsTheVideosThatMatchTheWords() throws Exception {
        SearchActivity activity = openSearch();
        RecyclerView list = activity.findViewById(R.id.rv_video_list);

        search(activity, "with owl");
        // The adapter count can change before layout binds the rows, so the wait also requires
        // exactly two laid-out children before findViewHolderForAdapterPosition is called.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Counting to Five with Owl 4:13", row(list, 0));
        assertEquals("Counting to Ten with Owl 5:02", row(list, 1));

        // A second search replaces the earlier results instead of adding to them, so the count
        // falls from 2 to 1.
        search(activity, "moon");
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Space Rangers: Moon Trip 11:05", row(list, 0));
    }

    @Test
    public void anEmptyQuerySendsNoRequest() throws Exception {
        SearchActivity activity = openSearch();
        search(activity, "   ");
        TestServer.settle();
        RecyclerView list = activity.findViewById(R.id.rv_video_list);
        // Input made only of spaces never sets up a results adapter, and after settling no request
        // has filled the list.
        assertNull(list.getAdapter());
        assertEquals(0, list.getChildCount());
    }
}
