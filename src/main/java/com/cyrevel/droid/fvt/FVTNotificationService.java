/*
 * Runs a background service that posts a system notification when a timer entry's harvest time
 * arrives. One Timer drives a chain of NotificationTask runs. Each run first posts the pending
 * notification if its time has come. It then loads the entries and takes the first whose harvest
 * time is not past. It builds that entry's notification into the shared pendingNote and noteId
 * fields and schedules the next task for that harvest time. reschedule clears the pending
 * notification and restarts the chain on a fresh Timer.
 */
package com.cyrevel.droid.fvt;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FVTNotificationService extends Service {
    private static final String TAG = "FVT Service";

    private TimerTask notifTask;
    private Timer notifTimer;
    private Context ctx;

    private Notification pendingNote;
    private SharedPreferences sharedPrefs;
    private int noteId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        reschedule();
        Log.d(TAG, "OnStart");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        ctx = this;
        notifTimer = new Timer();
        notifTask = new NotificationTask();
        notifTimer.schedule(notifTask, 1);
        Log.d(TAG, "OnCreate");
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer drops any queued NotificationTask, so none runs after the service
        // is gone.
        notifTimer.cancel();
        super.onDestroy();
    }

    /**
     * Reset the next task, such as if something has changed to modify the next
     * notification.
     */
    public void reschedule() {
        reset();

        // A cancelled Timer accepts no new tasks, so a new Timer is built after the old task and
        // timer are stopped.
        notifTask.cancel();
        notifTimer.cancel();
        notifTimer = new Timer();
        notifTask = new NotificationTask();
        // Since reset cleared pendingNote, this run posts nothing and only picks and schedules the
        // next entry.
        notifTimer.schedule(notifTask, 100);
    }

    /**
     * Clear any current pending notification.
     */
    private void reset() {
        pendingNote = null;
        // -1 marks that no entry's notification is pending.
        noteId = -1;
    }

    /**
     * Finds the first timer entry whose harvest time has not passed yet.
     * 
     * @return the next entry, or null if there is none
     */
    private TimerEntry getNextEntry() {
        TimerEntry nextEntry = null;

        FVTDataHelper fvdh = new FVTDataHelper(ctx);
        List<TimerEntry> entries = fvdh.getTimerEntries();
        long now = System.currentTimeMillis();
        for (TimerEntry entry : entries) {
            // A harvest equal to now still counts. The first match in list order wins, so the
            // order from getTimerEntries decides which entry is chosen.
            if (entry.getHarvest() - now >= 0) {
                nextEntry = entry;
                break;
            }
        }
        fvdh.close();

        return nextEntry;
    }

    private Notification createNotification(TimerEntry entry) {
        // Sets noteId as a side effect; the task later posts under this id, so a new notification
        // for the same entry id replaces the earlier one.
        noteId = entry.getId();
        String name = entry.getName();
        int drawableId = Utils.getDrawableId(ctx, Utils.getDrawableResourceName(name));
        String title = String.format("%s ready for harvest.", name);
        long harvest = entry.getHarvest();
        Intent intent = new Intent(ctx, TimersActivity.class);
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, 0);
        // The harvest time becomes the notification's when, which NotificationTask compares with
        // the current time before posting.
        Notification note = new Notification(drawableId, title, harvest);

        note.setLatestEventInfo(ctx, getString(R.string.app_name), title, pi);
        return note;
    }

    private class NotificationTask extends TimerTask {

        private TimerEntry entry;

        @Override
        public void run() {
            Log.d(TAG, "Scheduling notifications...");
            NotificationManager noma;

            long now = System.currentTimeMillis();
            // With no pending note, when is 0 and isTime is true, but the null check below still
            // skips posting. With harvest at 10:00, the task scheduled for that Date runs at or
            // after 10:00, so now - when >= 0.
            long when = (pendingNote != null) ? pendingNote.when : 0;
            boolean isTime = (now - when) >= 0;

            // display the current pending notification
            if ((null != pendingNote) && isTime) {
                noma = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                Log.d(TAG, "Displayed notification: " + pendingNote.toString());

                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(FVTNotificationService.this);
                final String ringtone = sharedPrefs.getString("ringtone", null);
                final boolean playTone = sharedPrefs.getBoolean("play_tone", true);

                pendingNote.defaults |= Notification.DEFAULT_LIGHTS;
                // Auto-cancel removes the notification once the user taps it.
                pendingNote.flags |= Notification.FLAG_AUTO_CANCEL;

                // With play_tone on, the stored ringtone plays if one is set, else the default
                // sound; with it off, none plays.
                if (null != ringtone && playTone) {
                    // Use the specific ringtone
                    pendingNote.sound = Uri.parse(ringtone);
                } else if (playTone) {
                    // Use the default sound
                    pendingNote.defaults |= Notification.DEFAULT_SOUND;
                }

                noma.notify(noteId, pendingNote);
            }

            // get the next notification
            entry = getNextEntry();

            if (entry != null) { // schedule the notification
                long harvest = entry.getHarvest();
                pendingNote = createNotification(entry);
                NotificationTask nextTask = new NotificationTask();
                // Storing the queued task lets reschedule cancel it.
                notifTask = nextTask;
                notifTimer.schedule(nextTask, new Date(harvest));
            } else { // just reset the currently pending notification
                // With no upcoming entry, no further task is queued and the chain stops until
                // reschedule runs.
                reset();
            }
        }
    }

}
