/*
 * Robolectric tests that the notification service posts one notification at the harvest time of
 * each timer whose harvest is still ahead, and that a boot broadcast starts the service. Entries
 * are written straight through FVTDataHelper, the service is started, and the test sleeps past
 * each harvest time to count what has been posted.
 */
package com.cyrevel.droid.fvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class FVTNotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Checks the fields every harvest notification must share: ticker text built from the entry
     * name, the app name as title, the app icon, auto-cancel, and a tap that opens TimersActivity.
     */
    private void assertHarvestNote(Notification note, String name) {
        assertEquals(name + " ready for harvest.", note.tickerText.toString());
        assertEquals(app.getString(R.string.app_name), note.extras.getCharSequence(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.icon, note.icon);
        assertEquals(Notification.FLAG_AUTO_CANCEL, note.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(TimersActivity.class.getName(),
                shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void postsEachDueEntryAtItsHarvestTimeWithTheSettingsSound() throws Exception {
        long now = System.currentTimeMillis();
        FVTDataHelper helper = new FVTDataHelper(app);
        // Rows get ids 1, 2 and 3 in insert order; the first harvest is already past, so it must
        // never be posted.
        helper.addTimerEntry("Past Crop", now - 60000, now - 1000);
        helper.addTimerEntry("Blue Grapes", now, now + 4000);
        helper.addTimerEntry("Wheat", now, now + 2000);
        helper.close();
        String tone = "content://media/internal/audio/media/7";
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ringtone", tone).commit();
        ShadowNotificationManager notes = shadowOf(
                (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));

        Robolectric.buildService(FVTNotificationService.class).create().startCommand(0, 1);
        assertEquals(0, notes.size());

        // Waking at now + 3000 falls between Wheat's harvest at +2000 and the grapes' at +4000, so
        // exactly one notification is expected.
        Thread.sleep(now + 3000 - System.currentTimeMillis());
        assertEquals(1, notes.size());
        // The test expects each notification to be posted under its entry's row id, which makes
        // Wheat's id 3.
        Notification wheat = notes.getNotification(3);
        assertHarvestNote(wheat, "Wheat");
        assertEquals(Uri.parse(tone), wheat.sound);

        // Turning the tone off before the second harvest checks that the setting is read when each
        // notification is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("play_tone", false).commit();
        Thread.sleep(now + 5000 - System.currentTimeMillis());
        assertEquals(2, notes.size());
        Notification grapes = notes.getNotification(2);
        assertHarvestNote(grapes, "Blue Grapes");
        assertEquals(0, grapes.defaults & Notification.DEFAULT_SOUND);
        assertNull(grapes.sound);
        assertNull(notes.getNotification(1));
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the queued broadcast so the receiver has started the service before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FVTNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
