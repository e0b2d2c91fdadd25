/*
 * Turns free-text names into drawable resource names and looks those up, falling back to the app
 * icon.
 */
package com.cyrevel.droid.fvt;

import android.content.Context;

import java.util.Locale;

public class Utils {

    /**
     * @return the name in lower case, each run of characters other than letters and digits as _
     */
    public static String getDrawableResourceName(String name) {
        // For example, "Blue Grapes" becomes "blue_grapes" and "Red & Gold!" becomes "red_gold_".
        return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_");
    }

    /**
     * @return the id of the app's drawable of that name, or the app icon's where there is none
     */
    public static int getDrawableId(Context ctx, String resourceName) {
        // getIdentifier returns 0 when no drawable has that name.
        int id = ctx.getResources().getIdentifier(resourceName, "drawable", ctx.getPackageName());
        return (id != 0) ? id : R.drawable.icon;
    }
}
