/*
 * Shows a settings screen whose items are loaded from the fvt_preferences XML resource.
 */
package com.cyrevel.droid.fvt;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.fvt_preferences);
    }

}
