/*
 * Starts PushActivity with a notification body extra and checks, during onCreate alone, that it
 * starts SplashActivity in a new task and then finishes itself.
 */
package com.autonavi.realtimebus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a push notification starts the app at its splash screen in a new task. */
@RunWith(RobolectricTestRunner.class)
public class PushActivityTest {
    @Test
    public void notificationClickStartsSplashAndFinishes() {
        Intent push = new Intent().putExtra("body", "{\"title\":\"bus\"}");
        // Only create() runs, so both the activity start and the finish must come from onCreate.
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, push).create().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.realtimebus.SplashActivity", started.getComponent().getClassName());
        // Tests just the NEW_TASK bit, since other flags may be set too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }
}
