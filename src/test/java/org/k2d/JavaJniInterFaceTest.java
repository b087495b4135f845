/*
 * Checks three native entry points under Robolectric. removePicfile must delete a picture's
 * media-store row and broadcast a media scan for the file. imageJpgToPng must turn a JPEG into a
 * scaled-down PNG and fail on an unreadable one. ArRead.stop must reach its native stop callback,
 * which lands in ShadowMainActivity's list.
 */
package org.k2d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.renlelin.program.ShadowMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowContentResolver.DeleteStatement;

/**
 * The gallery, image and AR entry points as the native side calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaJniInterFaceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void removePicfileDeletesTheMediaRowAndAsksForAScan() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's media store, which holds the gallery's rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            // Only delete matters here, and it reports one row removed.
            public int delete(Uri uri, String selection, String[] args) { return 1; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        JavaJniInterFace.removePicfile(app, "/sdcard/DCIM/a.jpg");

        // The delete must target the external images table by its DATA column, with the path as a
        // bound argument, and a media-scanner broadcast for the same file must follow.
        DeleteStatement delete = shadowOf(app.getContentResolver()).getDeleteStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, delete.getUri());
        assertEquals(MediaStore.Images.Media.DATA + "=?", delete.getWhere());
        assertArrayEquals(new String[]{"/sdcard/DCIM/a.jpg"}, delete.getSelectionArgs());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File("/sdcard/DCIM/a.jpg")), scan.getData());
    }

    @Test
    public void imageJpgToPngScalesDownAndFailsOnAnUnreadableJpeg() throws IOException {
        File jpg = folder.newFile("in.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // A 40 by 20 JPEG converted with a factor of 4 must come out 10 by 5, so the third
            // argument divides each side.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String png = new File(folder.getRoot(), "out.png").getPath();
        assertTrue(JavaJniInterFace.imageJpgToPng(jpg.getPath(), png, 4));
        // A PNG file starts with one byte and then the ASCII letters "PNG", so bytes 1 to 3 show
        // the output format.
        assertEquals("PNG", new String(Files.readAllBytes(Paths.get(png)), 1, 3, StandardCharsets.US_ASCII));
        Bitmap scaled = BitmapFactory.decodeFile(png);
        assertEquals(10, scaled.getWidth());
        assertEquals(5, scaled.getHeight());

        // With this off, the empty file decodes to no bitmap, and imageJpgToPng is expected to
        // return false.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device, which decodes no invalid data
        assertFalse(JavaJniInterFace.imageJpgToPng(folder.newFile("empty.jpg").getPath(), png, 4));
    }

    @Test
    public void arReadStopReachesTheNativeSide() {
        // ArRead's native callbacks share ShadowMainActivity's static list, so it is emptied first
        // and must then hold exactly the one stop callback.
        ShadowMainActivity.calls.clear();
        new ArRead().stop();
        assertEquals(List.of("jArRead_stoped()"), ShadowMainActivity.calls);
    }
}
