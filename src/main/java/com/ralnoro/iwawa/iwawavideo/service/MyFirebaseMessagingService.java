/*
 * Handles incoming Firebase Cloud Messaging messages. A message with a data payload schedules
 * MyJobService through FirebaseJobDispatcher. A message with a notification part is shown as a
 * system notification that opens MainActivity, and a message carrying both does both.
 * Notification-only messages reach onMessageReceived only while the app is in the foreground;
 * otherwise the system tray shows them.
 */
package com.ralnoro.iwawa.iwawavideo.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ralnoro.iwawa.iwawavideo.R;
import com.ralnoro.iwawa.iwawavideo.activity.MainActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());


        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            // mustSchedule throws an exception, rather than returning a result code, when the job
            // cannot be scheduled.
            scheduleJob();
        }

        // sendNotification calls remoteMessage.getNotification() again without a null check, so it may only be
        // called after this test passes.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage);
        }
    }

    private void scheduleJob() {
        FirebaseJobDispatcher fbDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        fbDispatcher.mustSchedule(fbDispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build());
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity, so that activity ends
        // up on top instead of another copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by every notification, and FLAG_ONE_SHOT lets this pending
        // intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 ,
                intent, PendingIntent.FLAG_ONE_SHOT);
        // Falls back to the app name when remoteMessage.getNotification().getTitle() is null.
        String title = remoteMessage.getNotification().getTitle() == null ? getString(R.string.app_name) : remoteMessage.getNotification().getTitle();
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The second argument to setSmallIcon is the icon's drawable level, which matters only if
        // the icon is a level-list drawable.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)

                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.ic_launcher, 10000)
                .setContentTitle(title)
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0/* ID of notification */, notificationBuilder.build());
    }



}
