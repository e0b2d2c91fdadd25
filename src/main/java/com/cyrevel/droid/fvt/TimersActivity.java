/*
 * Shows every stored timer as "name  countdown" in a list, redrawn once a second while the screen
 * is in the foreground, and adds timers from a name field and an hours field. The entry list is
 * loaded from FVTDataHelper in onCreate and reloaded after each add. The refresher only redraws
 * that in-memory list, so the countdowns change but the rows stay the same until the next add.
 * FVTNotificationService is started on create and again after each add.
 */
package com.cyrevel.droid.fvt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

/**
 * Lists the timers with their countdowns and adds new ones.
 */
public class TimersActivity extends Activity {

    private FVTDataHelper dataHelper;
    /**
     * Cached copy of the stored rows, soonest harvest first, read by every refresh.
     */
    private List<TimerEntry> entries;
    private ArrayAdapter<String> adapter;

    private final Handler handler = new Handler();
    /**
     * Redraws and then reposts itself, so the single post from onResume keeps a 1000 ms loop going
     * until onPause removes it.
     */
    private final Runnable refresher = new Runnable() {
        public void run() {
            showCountdowns();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timers_activity);
        startService(new Intent(this, FVTNotificationService.class));

        dataHelper = new FVTDataHelper(this);
        entries = dataHelper.getTimerEntries();
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.timers)).setAdapter(adapter);
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addTimer();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refresher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHelper.close();
    }

    /**
     * Rebuilds the rows from scratch on each tick so the adapter always holds exactly one line per
     * entry.
     */
    private void showCountdowns() {
        adapter.clear();
        for (TimerEntry entry : entries) {
            adapter.add(entry.getName() + "  " + entry.calculateCountdown());
        }
    }

    private void addTimer() {
        String name = ((EditText) findViewById(R.id.name)).getText().toString().trim();
        double hours;
        try {
            // A non-number becomes NaN so that one check below rejects both a bad number and an
            // empty name; the literal text "NaN" is rejected the same way.
            hours = Double.parseDouble(((EditText) findViewById(R.id.hours)).getText().toString());
        } catch (NumberFormatException e) {
            hours = Double.NaN;
        }
        if (name.length() == 0 || Double.isNaN(hours)) {
            Toast.makeText(this, R.string.bad_timer, Toast.LENGTH_SHORT).show();
            return;
        }
        long now = System.currentTimeMillis();
        // Hours become milliseconds: 0.5 hours gives 1800000 ms, so the harvest is 30 minutes
        // after now.
        dataHelper.addTimerEntry(name, now, now + (long) (hours * 3600000));
        entries = dataHelper.getTimerEntries();
        showCountdowns();
        // The service's onStart reschedules from the stored entries.
        startService(new Intent(this, FVTNotificationService.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.timers_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Preferences.class));
        } else if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        return true;
    }
}
