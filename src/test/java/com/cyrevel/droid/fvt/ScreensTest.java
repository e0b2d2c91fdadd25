/*
 * Robolectric checks of the two secondary screens: the about text begins with the app name and
 * version, and the settings screen offers a play_tone checkbox, checked by default, and a ringtone
 * entry.
 */
package com.cyrevel.droid.fvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        String text = ((TextView) about.findViewById(R.id.about_text)).getText().toString();

        assertTrue(text, text.startsWith(about.getString(R.string.app_name) + ", version "
                + about.getString(R.string.app_version) + "."));
    }

    @Test
    public void settingsHoldPlayToneOnByDefaultAndRingtone() {
        Preferences prefs = Robolectric.setupActivity(Preferences.class);

        // Nothing has been stored in this test, so this checks the declared default.
        assertTrue(((CheckBoxPreference) prefs.findPreference("play_tone")).isChecked());
        assertNotNull(prefs.findPreference("ringtone"));
    }
}
