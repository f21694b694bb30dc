/*
 * Reacts only to the notification_clicked action by starting SplashActivity; any other action is
 * ignored.
 */
package com.fennovel.kmwnl.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.kmwnl.splash.SplashActivity;

/**
 * A tap on the resident notification opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification_clicked".equals(intent.getAction())) {
            Intent start = new Intent(context, SplashActivity.class);
            // The receiver's context is not an activity, so starting an activity from it needs a
            // new task.
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(start);
        }
    }
}
