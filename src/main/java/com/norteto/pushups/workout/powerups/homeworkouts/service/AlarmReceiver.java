/*
 * When the broadcast arrives, posts a notification that opens CategoryActivity on tap. An existing
 * CategoryActivity instance is reused rather than stacked, and the notification removes itself
 * once tapped.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.norteto.pushups.workout.powerups.homeworkouts.R;
import com.norteto.pushups.workout.powerups.homeworkouts.activity.CategoryActivity;

import unnamed.AppContext;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent categoryIntent = new Intent(AppContext.context, CategoryActivity.class);
        categoryIntent.addFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
        // SINGLE_TOP together with CLEAR_TOP brings an existing CategoryActivity forward and drops
        // activities above it, instead of starting another copy.
        categoryIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("It's time for Push-up challenge")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(AppContext.context, 0, categoryIntent, 0));

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the fixed ID 1, each alarm replaces the previous notification rather than adding
        // another.
        notificationManager.notify(1, notification);
    }
}
