/*
 * Robolectric tests of the playback screen. Each test runs with TestServer as a JUnit rule; setUp
 * builds MainActivity and waits for its playlist list to show two rows, and tapFarmFriends clicks
 * the first of them to capture the intent PlayActivity is started with. Each test then builds
 * PlayActivity from that intent and waits for its video list, so the screen is checked as the main
 * screen opens it. The tests cover the first page, appending the next page, reopening a stored
 * playlist with the server stopped, handing a video to the YouTube app or offering to install it,
 * and the two ways a player error is handled.
 */
package com.ralnoro.iwawa.iwawavideo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.TestServer;
import com.ralnoro.iwawa.iwawavideo.utils.ExtraKeys;
import com.ralnoro.iwawa.iwawavideo.utils.YoutubeInstallDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    /**
     * Built again for each test in setUp; tapFarmFriends clicks rows of this activity and reads
     * the intents it started.
     */
    private MainActivity main;

    @Rule
    public final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView playlists = main.findViewById(R.id.rv_song_list);
        // The list is filled asynchronously from the server, so a tap made before both rows are
        // bound would find no child to click.
        TestServer.waitFor(() -> playlists.getChildCount() == 2);
    }

    /** Taps "Farm Friends" on the main screen and takes the intent it starts. */
    private Intent tapFarmFriends() {
        RecyclerView playlists = main.findViewById(R.id.rv_song_list);
        playlists.getChildAt(0).performClick();
        // Robolectric only records the start without launching anything, so each caller builds
        // PlayActivity itself from the intent returned here.
        return shadowOf(main).getNextStartedActivity();
    }

    private PlayActivity open(Intent intent, int rows) throws Exception {
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        RecyclerView list = play.findViewById(R.id.rv_video_list);
        // Both conditions are needed: the adapter can reach the expected count before layout has
        // bound any row, and getChildAt would then return null.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return play;
    }

    private static void assertRow(View row, String title, String duration) {
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
        assertEquals(duration, ((TextView) row.findViewById(R.id.video_dutation_text)).getText().toString());
    }

    @Test
    public void showsTheFirstPageOfTheTappedPlaylist() throws Exception {
        Intent intent = tapFarmFriends();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        // On the first open nothing has been stored yet, so the flag is false.
        assertFalse(intent.getBooleanExtra("IS_CACHE", true));
        RecyclerView list = open(intent, 20).findViewById(R.id.rv_video_list);
        assertRow(list.getChildAt(0), "Farm Friends 1: The Cow", "3:00");
        assertRow(list.getChildAt(1), "Farm Friends 2: The Duck", "4:07");
        // After settling, the count must still be 20; this shows that the first rows alone do not
        // pull in a second page.
        TestServer.settle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void appendsTheNextPageWhenTheLastRowBinds() throws Exception {
        RecyclerView list = open(tapFarmFriends(), 20).findViewById(R.id.rv_video_list);
        // Binding row 19, the last of the first 20, appends the next page; the playlist holds 24
        // videos, so 4 rows are added and the count becomes 24.
        list.scrollToPosition(19);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 24);
        list.scrollToPosition(23);
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(23) != null);
        assertRow(list.findViewHolderForAdapterPosition(23).itemView, "Farm Friends 24: The Fox", "6:41");
        // The 24th row is the last one and the server reported no further page, so binding it must
        // not add any rows.
        TestServer.settle();
        assertEquals(24, list.getAdapter().getItemCount());
    }

    @Test
    public void showsAStoredPlaylistWithoutARequest() throws Exception {
        open(tapFarmFriends(), 20);
        Intent again = tapFarmFriends();
        // The playlist was opened once above, so this second tap marks it as stored.
        assertTrue(again.getBooleanExtra("IS_CACHE", false));
        // With the server stopped, any request would fail; the toast count is recorded so the last
        // assertion can show that no error toast appeared.
        TestServer.stop();
        int toasts = ShadowToast.shownToastCount();
        RecyclerView list = open(again, 20).findViewById(R.id.rv_video_list);
        assertRow(list.getChildAt(0), "Farm Friends 1: The Cow", "3:00");
        TestServer.settle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void aTapPlaysInTheYoutubeAppOrOffersToInstallIt() throws Exception {
        PlayActivity play = open(tapFarmFriends(), 20);
        RecyclerView list = play.findViewById(R.id.rv_video_list);
        // The Robolectric package manager has no YouTube app yet, so a tap must open the install
        // dialog and start no activity.
        list.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof YoutubeInstallDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(play).getNextStartedActivity());

        installYoutube(play);
        list.getChildAt(1).performClick();
        // Once the package is installed, the tap starts the player for a result with request code
        // 1, passing the second video's id.
        ShadowActivity.IntentForResult started = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals("com.google.android.youtube", started.intent.getPackage());
        assertEquals("vfarm02", started.intent.getStringExtra("video_id"));
    }

    @Test
    public void theInstallDialogIsBuiltOnTheActivityThatAsksForIt() {
        ActivityController<PlayActivity> first = Robolectric.buildActivity(PlayActivity.class, tapFarmFriends()).setup();
        YoutubeInstallDialog.getInstance(first.get());
        // The first activity has already asked for the dialog and is now destroyed; the second
        // request must not reuse a dialog built on it.
        first.destroy();
        PlayActivity second = Robolectric.buildActivity(PlayActivity.class, tapFarmFriends()).setup().get();
        // A Dialog wraps the context it is given in a theme wrapper, so the activity is compared
        // with that wrapper's base context.
        ContextWrapper context = (ContextWrapper) YoutubeInstallDialog.getInstance(second).getContext();
        assertSame(second, context.getBaseContext());
    }

    @Test
    public void aPlayerErrorOpensTheWebPageOrARecoveryDialog() throws Exception {
        PlayActivity play = open(tapFarmFriends(), 20);
        installYoutube(play);
        RecyclerView list = play.findViewById(R.id.rv_video_list);

        list.getChildAt(0).performClick();
        // NETWORK_ERROR is not user-recoverable, so the screen falls back to WebActivity for the
        // same playlist.
        playerAnswers(play, "NETWORK_ERROR");
        Intent web = shadowOf(play).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("PLshowsEn03", web.getStringExtra(ExtraKeys.playlistId));

        list.getChildAt(0).performClick();
        // SERVICE_MISSING is user-recoverable, so an error dialog is shown in place of a new
        // activity; its message is the result's enum name.
        playerAnswers(play, "SERVICE_MISSING");
        assertEquals(null, shadowOf(play).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("SERVICE_MISSING", shadowOf(dialog).getMessage().toString());
    }

    /**
     * Registers the YouTube package so that the app's installed-package check finds it.
     */
    private static void installYoutube(Activity activity) {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        shadowOf(activity.getPackageManager()).installPackage(youtube);
    }

    /** Takes the intent handed to the YouTube app and answers it with an error. */
    private static void playerAnswers(PlayActivity play, String error) {
        Intent request = shadowOf(play).getNextStartedActivityForResult().intent;
        // startActivityForResult is also recorded as a plain started activity; popping it here
        // leaves that queue empty, so callers see only what the error handling itself starts.
        shadowOf(play).getNextStartedActivity();
        Intent answer = new Intent().putExtra("initialization_result", error);
        // The result is read from the initialization_result extra, which
        // YouTubeStandalonePlayer.getReturnedInitializationResult converts to the enum value of
        // that name.
        shadowOf(play).receiveResult(request, Activity.RESULT_CANCELED, answer);
    }
}
