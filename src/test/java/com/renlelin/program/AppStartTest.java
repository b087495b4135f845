/*
 * Builds MainActivity through Robolectric's setup, which runs create, start and resume, then
 * pauses it, clears the system UI flags and resumes it. The test then expects the app to run as
 * MainApplication with its label from app_name, the activity to be resumed, the window to keep the
 * screen on, and the hide-navigation and immersive flags both to be set again on the decor view.
 * The printed lines only show the same values in the test output.
 */
package com.renlelin.program;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the app as Android starts it, through create, start, resume, pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Masking the visibility with HIDDEN and comparing the result to HIDDEN requires both flags
     * while letting other flags, such as fullscreen, be set too.
     */
    static final int HIDDEN = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

    @Test
    public void startsWithScreenOnAndNavigationBarHidden() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        View decor = activity.getWindow().getDecorView();
        // The flags are cleared between pause and resume, so the last assertion passes only if
        // resuming sets them again, not merely because create set them once.
        controller.pause();
        decor.setSystemUiVisibility(0); // the user swipes the bar back in
        controller.resume();

        int windowFlags = activity.getWindow().getAttributes().flags;
        System.out.println("application: " + activity.getApplication().getClass().getName());
        System.out.println("activity: " + activity.getClass().getName() + ", resumed: " + activity.isResumed());
        System.out.println("FLAG_KEEP_SCREEN_ON: " + ((windowFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        System.out.println("system UI visibility: 0x" + Integer.toHexString(decor.getSystemUiVisibility()));

        assertEquals(MainApplication.class, activity.getApplication().getClass());
        assertEquals(activity.getString(R.string.app_name), activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        assertTrue(activity.isResumed());
        assertTrue((windowFlags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(HIDDEN, decor.getSystemUiVisibility() & HIDDEN);
    }
}
