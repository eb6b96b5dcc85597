/*
 * Robolectric tests of the push-message and token services. receive creates
 * MyFirebaseMessagingService and calls onMessageReceived directly, which is how a message reaches
 * the service here; post sends a notification message and returns the first notification the
 * manager recorded. The tests check that a data message starts MyJobService through the job
 * dispatcher and that a message without data starts nothing; they check the posted notification's
 * title, body and tap target, a Parcel round trip of RemoteMessageBean, and the log line for a
 * refreshed token.
 */
package com.ralnoro.iwawa.iwawavideo.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;
import com.ralnoro.iwawa.iwawavideo.bean.RemoteMessageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void receive(RemoteMessage message) {
        // setupService creates the service before the call, so it has a context for posting
        // notifications and starting services.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message);
    }

    private static boolean logged(String tag, String text) {
        // ShadowLog keeps the Log calls made under each tag; only an exact message match counts.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    private Notification post(String title) {
        receive(new RemoteMessage("sender", Collections.<String, String>emptyMap(),
                new RemoteMessage.Notification(title, "New videos")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each test starts with a fresh application, so the notification just posted is the only
        // one and sits at index 0.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aDataMessageRunsTheJobAndOneWithoutDataSchedulesNothing() {
        // A message with an empty data map must not reach the job dispatcher, so no service start
        // is recorded.
        receive(new RemoteMessage("sender", Collections.<String, String>emptyMap(), null));
        assertNull(shadowOf(app).getNextStartedService());

        receive(new RemoteMessage("sender", Collections.singletonMap("playlist", "PLshowsEn03"), null));
        // The dispatcher hands the job straight to its driver, which starts the job's service with
        // the tag as an extra.
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(MyJobService.class.getName(), job.getComponent().getClassName());
        // startCommand runs JobService.onStartCommand, which calls onStartJob; the service stops
        // itself only when onStartJob returns false, so isStoppedBySelf shows that the job
        // reported no more work.
        MyJobService service = Robolectric.buildService(MyJobService.class, job).create().startCommand(0, 1).get();
        assertTrue(logged("MyJobService", "Performing long running task in scheduled job"));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals("my-job-tag", job.getStringExtra("com.firebase.jobdispatcher.TAG"));
    }

    @Test
    public void aNotificationMessagePostsItsTitleAndBodyAndOpensTheApp() {
        Notification notification = post("Hello");
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New videos", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap target's saved intent shows that tapping the notification opens MainActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aNotificationWithoutTitleShowsTheAppName() {
        // A notification with a null title falls back to the app name.
        assertEquals(app.getString(R.string.app_name), post(null).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aMessageBeanKeepsItsTypeAndDataThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        // The type is written before the map because CREATOR reads the fields in that order.
        parcel.writeString("playlist");
        parcel.writeMap(Collections.singletonMap("playlist", "PLshowsEn03"));
        parcel.setDataPosition(0);
        RemoteMessageBean bean = RemoteMessageBean.CREATOR.createFromParcel(parcel);

        // Writing the bean to a second parcel and reading it back checks that writeToParcel uses
        // the same field order that CREATOR reads.
        Parcel copy = Parcel.obtain();
        bean.writeToParcel(copy, 0);
        copy.setDataPosition(0);
        RemoteMessageBean read = RemoteMessageBean.CREATOR.createFromParcel(copy);
        assertEquals("playlist", read.getType());
        assertEquals(Collections.singletonMap("playlist", "PLshowsEn03"), read.getMessageMap());
    }

    @Test
    public void aRefreshedTokenIsLogged() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        // FirebaseInstanceId keeps one instance with one token, so the token read here is the one
        // the service logged.
        assertTrue(logged("MyFirebaseIIDService", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken()));
    }
}
