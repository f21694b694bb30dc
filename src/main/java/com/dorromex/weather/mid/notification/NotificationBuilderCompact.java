/*
 * Subclasses NotificationCompat.Builder without adding anything, so it builds notifications
 * exactly as its parent does.
 */
package com.dorromex.weather.mid.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationBuilderCompact extends NotificationCompat.Builder {

    public NotificationBuilderCompact(Context context) {
        super(context);
    }
}
