package com.cyrevel.droid.fvt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BootReceiver is the BroadcastReceiver that starts the notification service
 * whenever it receives a broadcast.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast starts the service, whatever its action, and each start runs onStart,
        // which rebuilds the schedule.
        Intent i = new Intent(context, FVTNotificationService.class);
        context.startService(i);
    }
}
