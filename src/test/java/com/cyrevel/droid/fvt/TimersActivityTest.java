/*
 * Robolectric tests of the timer list screen as opened from the app's launcher intent. They cover
 * the service start, the countdown rows and their once-a-second refresh, adding timers, rejecting
 * bad input, and the menu. Each started service or activity is taken from the shadow's queue in
 * order, so every assertion consumes one start.
 */
package com.cyrevel.droid.fvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimersActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the launcher activity from the manifest's launch intent instead of naming
     * TimersActivity, so the tests also check which screen the launcher opens; setup() takes that
     * activity through create, start and resume.
     */
    private Activity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static String row(Activity activity, int position) {
        return (String) ((ListView) activity.findViewById(R.id.timers)).getAdapter().getItem(position);
    }

    private static void addTimer(Activity activity, String name, String hours) {
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.hours)).setText(hours);
        activity.findViewById(R.id.add).performClick();
    }

    private static void assertStartedService(Activity activity) {
        assertEquals(FVTNotificationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void launcherStartsServiceAndListsStoredTimersWithCountdowns() throws Exception {
        long now = System.currentTimeMillis();
        FVTDataHelper helper = new FVTDataHelper(app);
        helper.addTimerEntry("Wheat", now, now + 3600000);
        helper.close();

        Activity activity = launch();

        assertStartedService(activity);
        String shown = row(activity, 0);
        // One hour is 3600000 ms, shown as 01:00:00, or as 00:59:5x once some milliseconds have
        // passed.
        assertTrue(shown, shown.matches("Wheat  0(0:59:5.|1:00:00)"));
        // The real sleep moves the wall clock on by more than a second, and idling the main looper
        // for a second runs the refresher posted 1000 ms earlier, so the row text must change.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNotEquals(shown, row(activity, 0));
    }

    @Test
    public void addedTimersAreListedSoonestFirstAndRescheduled() throws Exception {
        Activity activity = launch();
        // Consumes the start made in onCreate, so each check after an add sees the start made by
        // that add.
        assertStartedService(activity);

        addTimer(activity, "Pumpkin", "8");
        assertStartedService(activity);
        addTimer(activity, "Strawberry", "0.5");
        assertStartedService(activity);

        // Strawberry, at 0.5 hours, harvests first and so is listed first even though it was added
        // second.
        assertTrue(row(activity, 0).matches("Strawberry  00:(29:59|30:00)"));
        assertTrue(row(activity, 1).matches("Pumpkin  0(7:59:59|8:00:00)"));
    }

    @Test
    public void emptyNameAddsNothing() throws Exception {
        Activity activity = launch();
        // Drains the onCreate start so the null check below proves the rejected add started
        // nothing.
        shadowOf(activity).getNextStartedService();

        // A single space is trimmed to an empty name, which must be rejected.
        addTimer(activity, " ", "4");

        assertEquals(0, new FVTDataHelper(app).getTimerEntries().size());
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(app.getString(R.string.bad_timer), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensSettingsAndAbout() throws Exception {
        Activity activity = launch();

        shadowOf(activity).clickMenuItem(R.id.settings);
        assertEquals(Preferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.about);
        assertEquals(AboutActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
