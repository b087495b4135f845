// Stand-in for the Qt program's native side of MainActivity: each jActivity_* native method is
// recorded in calls, in order, as name(argument), and printed.
package com.renlelin.program;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
    public static final List<String> calls = new ArrayList<>();

    public static void record(String name, Object argument) {
        String call = name + "(" + (argument == null ? "" : argument) + ")";
        System.out.println("native: " + call);
        calls.add(call);
    }

    @Implementation
    protected static void jActivity_requestCameraPermissionAction(boolean pass) {
        record("jActivity_requestCameraPermissionAction", pass);
    }

    @Implementation
    protected static void jActivity_recordaudioPermissionAction(boolean recordpass) {
        record("jActivity_recordaudioPermissionAction", recordpass);
    }

    @Implementation
    protected static void jActivity_videooutPermissionAction(boolean pass) {
        record("jActivity_videooutPermissionAction", pass);
    }

    @Implementation
    protected static void jActivity_locationPermissionsAction(boolean pass) {
        record("jActivity_locationPermissionsAction", pass);
    }
}
