/*
 * Firebase Cloud Messaging service that keeps the current registration token in the running
 * DarkEdenActivity's m_userInrfo.fcmToken. The token is stored both when GetTokenNow fetches it on
 * demand and when Firebase pushes a new one to onNewToken. Incoming messages are handled by
 * payload: a data payload enqueues a one-time MyWorker job, and a notification payload is shown as
 * a system notification that reopens the activity. Every path reaches the activity through the
 * static context returned by getActivity.
 */
package com.fenvilia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fenvilia.darkeden.DarkEdenActivity;

import app.strings.NativeStrings;

public class FCM extends FirebaseMessagingService {

    public DarkEdenActivity getActivity(){
        return (DarkEdenActivity) DarkEdenActivity.getContext();
    }

    public void GetTokenNow()
    {
        // The token arrives later, in this listener. On failure it is only logged, and the stored
        // token is left as it was.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Dlog.d(NativeStrings.get(10900), NativeStrings.get(10901));
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                String msg = NativeStrings.get(10902) + token;
                Dlog.d(NativeStrings.get(10900), msg);

                // Empty tokens are skipped so that a previously stored token is not overwritten.
                // sendRegistrationToServer applies the same rule.
                if (!token.isEmpty()) {
                    getActivity().m_userInrfo.fcmToken = token;
                }
            }
        });
    }
    /**
     * Called when message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A data payload schedules background work.
        if (remoteMessage.getData().size() > 0 ) {
            // Each data message enqueues a new one-time request. The two checks are independent,
            // so a message carrying both payloads does both.
            scheduleJob();
        }

        // 시스템 알람의 경우 remoteMessage.getNotification()에 담겨있습니다.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Called when a new FCM registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        sendRegistrationToServer(token);
    }


    private void scheduleJob() {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(getActivity()).beginWith(request).enqueue();
    }

    private void handleNow() {
        Dlog.d(NativeStrings.get(46717), NativeStrings.get(46718));
    }

    private void sendRegistrationToServer(String token)
    {
        if (!token.isEmpty()) {
            getActivity().m_userInrfo.fcmToken = token;
        }
    }

    private void sendNotification(String notificationBody) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the activity forward and closes
        // the activities above it, rather than stacking a new one.
        Intent intent = new Intent(this, getActivity().getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_IMMUTABLE is needed because Android 12 and later reject pending intents that set
        // neither mutability flag. FLAG_ONE_SHOT lets the intent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(getString(R.string.fcm_message))
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NativeStrings.get(46719));

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    NativeStrings.get(46720),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Because the id is fixed at 0, each new notification replaces the one still shown.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
