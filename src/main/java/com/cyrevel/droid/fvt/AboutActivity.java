/*
 * Shows the about screen, filling the about text's format placeholders with the app name and
 * version and making its links clickable.
 */
package com.cyrevel.droid.fvt;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutActivity extends Activity
{

    private TextView aboutTV;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        aboutTV = findViewById(R.id.about_text);
        String message = getString(R.string.about_text);
        String appName = getString(R.string.app_name);
        String appVersion = getString(R.string.app_version);
        // The arguments fill the placeholders in order, name then version.
        message = String.format(message, appName, appVersion);
        // Set before setText, since the mask only applies to text set afterwards.
        aboutTV.setAutoLinkMask(Linkify.ALL);
        aboutTV.setText(message);

    }

}
