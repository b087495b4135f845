/*
 * Drives a MainActivity built by Robolectric, with ShadowMainActivity recording each native
 * callback into a static list that setUp empties. In each permission test the activity first makes
 * its request. answerDeniedThenGranted then replays the system's answer twice, first with the
 * permissions denied and then granted, and the test expects false and then true to reach the
 * native side, in that order. The other tests cover the back key, screen orientation, opening a
 * URL scheme through an installed app, and the pending action and value that are handed out only
 * once.
 */
package com.renlelin.program;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/**
 * MainActivity's jobs as the host and the native side call them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The list is static and outlives each test, so it is emptied after the activity is built,
        // leaving only the calls the test itself causes.
        ShadowMainActivity.calls.clear();
    }

    /**
     * Answers the last permission request as the user does, denied and then granted, and returns
     * what reached the native side.
     */
    private List<String> answerDeniedThenGranted(String... expectedPermissions) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(expectedPermissions, request.requestedPermissions);
        // The results array stays all zeros, meaning granted, on both answers, yet the first
        // answer must report false. So the activity's outcome has to follow the application's
        // permission state set just before each call, not this array.
        int[] results = new int[expectedPermissions.length];
        shadowOf(activity.getApplication()).denyPermissions(expectedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, expectedPermissions, results);
        shadowOf(activity.getApplication()).grantPermissions(expectedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, expectedPermissions, results);
        return ShadowMainActivity.calls;
    }

    @Test
    public void backKeyDoesNotCloseTheActivity() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void locationPermission() {
        // No grant has been made yet, so the check starts false.
        assertFalse(activity.checkLocationPermission());
        activity.startLocationPermission();
        assertEquals(List.of("jActivity_locationPermissionsAction(false)", "jActivity_locationPermissionsAction(true)"),
                answerDeniedThenGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION));
        assertTrue(activity.checkLocationPermission());
    }

    @Test
    public void recordAudioPermission() {
        activity.requestRecordaudio();
        assertEquals(List.of("jActivity_recordaudioPermissionAction(false)", "jActivity_recordaudioPermissionAction(true)"),
                answerDeniedThenGranted(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void cameraPermission() {
        assertFalse(activity.checkCameraPermission());
        activity.requestCameraPermission();
        assertEquals(List.of("jActivity_requestCameraPermissionAction(false)", "jActivity_requestCameraPermissionAction(true)"),
                answerDeniedThenGranted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO));
        assertTrue(activity.checkCameraPermission());
    }

    @Test
    public void screenCapturePermission() {
        activity.requestCaptureVideoPermission();
        assertEquals(List.of("jActivity_videooutPermissionAction(false)", "jActivity_videooutPermissionAction(true)"),
                answerDeniedThenGranted(Manifest.permission.CAPTURE_AUDIO_OUTPUT));
    }

    @Test
    public void unknownRequestCodeHandsNothingOn() {
        // Request code 99 matches none of the activity's requests, so nothing reaches the native
        // side even though the result array reports the permission granted.
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertTrue(ShadowMainActivity.calls.isEmpty());
    }

    @Test
    public void screenOrientation() {
        activity.setScreenV();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.setScreenH();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void urlSchemeOpensTheInstalledApp() {
        // The scheme check fails until the scheme's app package is installed, and even then it
        // succeeds only for that scheme.
        assertFalse(activity.checkUrlScheme("taobao://"));
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(activity.getPackageManager()).installPackage(taobao);
        assertTrue(activity.checkUrlScheme("taobao://"));
        assertFalse(activity.checkUrlScheme("other://"));

        // An https link keeps its host and path but takes the given scheme in place of https. A
        // link already in that scheme is passed on unchanged.
        assertTrue(activity.openUrlScheme("taobao://", "https://m.tb.cn/x"));
        assertEquals("taobao://m.tb.cn/x", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.openUrlScheme("taobao://", "taobao://item?id=1");
        assertEquals("taobao://item?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pendingActionAndValueAreHandedOutOnce() {
        // Each getter hands its value out once and leaves "" behind, so a second read returns
        // empty.
        MainActivity.tsAction = "open";
        MainActivity.tsValue = "42";
        assertEquals("open", activity.getTsAction());
        assertEquals("42", activity.getTsValue());
        assertEquals("", activity.getTsAction());
        assertEquals("", activity.getTsValue());
    }
}
