// Stand-in for the Qt program's native side of ArRead: each jArRead_* native method is recorded,
// beside MainActivity's, in ShadowMainActivity.calls.
package org.k2d;

import com.renlelin.program.ShadowMainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ArRead.class)
public class ShadowArRead {
    @Implementation
    protected static void jArRead_started() {
        ShadowMainActivity.record("jArRead_started", null);
    }

    @Implementation
    protected static void jArRead_stoped() {
        ShadowMainActivity.record("jArRead_stoped", null);
    }

    @Implementation
    protected static void jArRead_inited(String bookPath) {
        ShadowMainActivity.record("jArRead_inited", bookPath);
    }
}
