package com.fenbetor.palmhospital.prescent.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The time of day the app reads (java.util.Date, which Robolectric's clock does not move) and the
 * system's minute tick that AppBackgroundService waits for. The wall clock is set by the default
 * time zone, given back after the test.
 */
public class WallClock extends ExternalResource {

    private static final long DAY = 24 * 3600 * 1000L;
    private TimeZone saved;

    @Override
    protected void before() {
        saved = TimeZone.getDefault();
    }

    @Override
    protected void after() {
        TimeZone.setDefault(saved);
    }

    /** From now on the local time reads "HH:mm" of today, at the start of that minute. */
    public void set(String time) {
        String[] hm = time.split(":");
        long at = (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L + 300;
        long offset = Math.floorMod(at - System.currentTimeMillis(), DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "wall"));
    }

    /** The minute's TIME_TICK, as the system sends it at the start of every minute. */
    public void tickAt(String time) {
        set(time);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the background service from the intent the app gave startService, as Android does. */
    public static AppBackgroundService startService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppBackgroundService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(AppBackgroundService.class, intent).create().startCommand(0, 1).get();
    }

    /** The notification shown under that id, or null. */
    public static Notification posted(int id) {
        return shadowOf(notifications()).getNotification(id);
    }

    public static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
