/*
 * Declares static native callbacks for reader start, stop and init; stop calls the native stopped
 * callback, and getBooks returns an empty string.
 */
package org.k2d;

import android.content.Context;

public class ArRead {

    public static native void jArRead_started();

    public static native void jArRead_stoped();

    public static native void jArRead_inited(String bookPath);

    public void startup(Context context) { }

    public void init(Context context, String bookName) { }

    public void stop() {
        jArRead_stoped();
    }

    public String getBooks() {
        return new String();
    }

    public void deleteBook(String bookPath) { }
}
