/*
 * Robolectric tests of the settings screen and its effect on the main screen. setUp loads
 * MainActivity, waits for its playlists, taps the settings button and passes the parent check with
 * ParentCheckTest's helpers, then builds SettingActivity from the intent that check started. Rows
 * are addressed by position: 0 search, 1 English mode, 2 age, 3 password and 4 password removal,
 * as the tests use them. returnAndWaitFor delivers the settings result back to the main screen and
 * waits until its list shows exactly the given titles, in that order.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private MainActivity main;
    /**
     * The intent that started settings, kept so that its result can later be delivered to main
     * against the same request.
     */
    private Intent request;
    private SettingActivity settings;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(() -> !playlists().isEmpty());
        main.findViewById(R.id.iv_setting).performClick();
        // enter answers the check with the number the main screen shows and returns the intent
        // started after it.
        request = ParentCheckTest.enter(main, ParentCheckTest.shownNumber(main));
        settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
    }

    private List<String> playlists() {
        RecyclerView list = main.findViewById(R.id.rv_song_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_song_name)).getText().toString());
        }
        return titles;
    }

    private View row(int position) {
        // Running pending main-looper work first lets the settings list bind its rows; otherwise
        // the view holder lookup can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = settings.findViewById(R.id.rv_setting);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private TextView row(int position, int id) {
        return row(position).findViewById(id);
    }

    private void click(int position) {
        row(position).performClick();
    }

    private void returnAndWaitFor(String... titles) throws Exception {
        // The result carries no data; the titles appear only once the main screen has reloaded its
        // playlists from the server.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        TestServer.waitFor(() -> playlists().equals(Arrays.asList(titles)));
    }

    private void typePassword(String password) {
        // Position 3 opens a dialog whose view is a single EditText; confirming stores the text
        // under "password".
        click(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(password, PrefUtils.getPref(settings, "password", null));
    }

    @Test
    public void searchRowShowsSearchButtonAfterReturn() throws Exception {
        // The search preference is off by default, so the button starts hidden.
        assertEquals(View.GONE, main.findViewById(R.id.iv_search).getVisibility());
        click(0);
        returnAndWaitFor("Farm Friends", "Space Rangers");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_search).getVisibility());
    }

    @Test
    @Config(qualifiers = "+es-rES")
    public void englishModeReloadsEnglishPlaylists() throws Exception {
        // Under the Spanish locale the main screen lists one Spanish playlist; English mode must
        // replace it with the two English ones.
        assertEquals(Arrays.asList("Amigos de la Granja"), playlists());
        click(1);
        assertTrue(PrefUtils.getBoolean(settings, "english_mode", false));
        returnAndWaitFor("Farm Friends", "Space Rangers");
    }

    @Test
    public void chosenAgeReloadsOnlyThatAge() throws Exception {
        click(2);
        // Item 2 of the age dialog is stored as age_level 2, and only Space Rangers matches that
        // age after the reload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(2, PrefUtils.getInt(settings, "age_level", 0));
        returnAndWaitFor("Space Rangers");
    }

    @Test
    public void passwordIsSetChangedAndDeleted() {
        typePassword("1234");
        // Once a password exists, row 3 offers to change it instead of setting one.
        assertEquals(settings.getString(R.string.settings_title_change_password), row(3, R.id.setting_detailed).getText().toString());
        typePassword("5678");
        int gray = settings.getResources().getColor(R.color.gray);
        // Row 4 is greyed out only while no password is stored, so it must not be grey before the
        // click and must be grey after it.
        assertNotEquals(gray, row(4, R.id.setting_title).getCurrentTextColor());
        click(4);
        assertNull(PrefUtils.getPref(settings, "password", null));
        assertEquals(gray, row(4, R.id.setting_title).getCurrentTextColor());
    }
}
