/*
 * Stands in for a phone gallery and drives an image picker library's grid and crop screen under
 * Robolectric, so tests can choose a real picture the way a user does. A test writes solid-colour
 * JPEGs with picture, registers them with gallery, makes the app start the picker, then calls
 * pick, which walks the picker and the cropper and feeds the crop result back to the picker.
 * gallery and MediaProvider share the provider's in-memory SQLite database: gallery writes rows
 * straight into it, and the picker's queries and file opens read them back. assertCropOf then
 * checks the bytes the app uploaded.
 */
package com.vellazo.activity;

import static com.vellazo.TestSupport.await;
import static com.vellazo.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.vellazo.R;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The picture picker's own screens, driven as a user drives them: a gallery (MediaStore) that
 * holds the given pictures, the picker's grid showing them, a tap on one, and the crop screen's
 * done button.
 */
final class PickerScreens {
    private PickerScreens() {
    }

    /** Fills MediaStore with pictures (JPEG files) and lets the app read them. */
    static void gallery(File... pictures) {
        // Granting these up front makes the app's permission checks pass, so neither the picker
        // nor the camera cell stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // setupContentProvider creates the provider, runs its onCreate and registers it under the
        // MediaStore authority, so db already exists for the inserts below.
        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        for (File picture : pictures) {
            ContentValues row = new ContentValues();
            // DATA holds the absolute path, which openFile reads back to open the picture's bytes.
            row.put(MediaStore.MediaColumns.DATA, picture.getAbsolutePath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, picture.getName());
            row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.MediaColumns.SIZE, picture.length());
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            // Every picture goes into one bucket, so the picker shows them all in a single album.
            row.put(MediaStore.MediaColumns.BUCKET_ID, 1);
            row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, "Camera");
            // Rows go straight into the table because the provider's insert does nothing; SQLite
            // gives each row the next _id, so later pictures get higher ids.
            provider.db.insert("files", null, row);
        }
    }

    /**
     * Opens the picker that from started, taps the picture at index in its grid (0 is the newest;
     * the camera cell comes first), and presses the crop screen's done button.
     */
    static void pick(Activity from, int index) throws InterruptedException {
        // The picker's start must be the next activity that from queued, or the assertion fails.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PictureSelectorActivity> picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup();
        RecyclerView grid = picker.get().findViewById(R.id.picture_recycler);
        // More than one item means the camera cell plus at least one picture.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1);
        // The grid gets no layout pass on its own here, and findViewHolderForAdapterPosition
        // returns null for positions that were never laid out, so it is measured and laid out by
        // hand.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Draining the queue leaves the crop start as the only entry, so the wait at the end reads
        // that one.
        while (shadowOf(picker.get()).getNextStartedActivityForResult() != null) {
            // drops the picker's own start, which the tap's crop start would queue behind
        }
        // Adapter position 0 is the camera cell, hence index + 1: index 1 taps adapter position 2.
        grid.findViewHolderForAdapterPosition(index + 1).itemView.findViewById(R.id.btnCheck).performClick();
        Thread.sleep(850); // the picker starts no crop within 0.8 s of its opening
        click(picker.get(), R.id.picture_tv_ok);

        // A one-element array lets the lambda keep the intent it polled, because a lambda cannot
        // assign a local variable.
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        await(() -> (crop[0] = shadowOf(picker.get()).getNextStartedActivityForResult()) != null);
        assertEquals(UCropActivity.class.getName(), crop[0].intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop[0].intent).setup().get();
        // Running the main looper's pending work finishes the cropper's setup before its menu item
        // is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cropper).clickMenuItem(R.id.menu_crop);
        await(cropper::isFinishing);
        // The result goes back with the intent the picker started, as the system would deliver it,
        // and the picker then finishes with the cropped picture.
        shadowOf(picker.get()).receiveResult(crop[0].intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        await(picker.get()::isFinishing);
    }

    /** A 500×300 JPEG of one colour, to pick. */
    static File picture(String name, int rgb) throws IOException {
        // The type has no alpha channel, so only the low 24 bits of rgb are kept.
        BufferedImage image = new BufferedImage(500, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 500; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        // A file with the same name in the cache directory is overwritten; the name also becomes
        // the row's DISPLAY_NAME.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Asserts that upload is a picture of about the colour rgb, cropped to the aspect ratio (width / height). */
    static void assertCropOf(int rgb, double ratio, byte[] upload) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(upload));
        // The ratio check allows 0.1 either way: for ratio 1, a 300×290 crop (1.034) passes.
        assertEquals(ratio, (double) image.getWidth() / image.getHeight(), 0.1);
        // Only the centre pixel is checked, away from the crop's edges.
        int got = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red in turn, each within 12 to allow for JPEG
        // loss: for 0x2E9D5D, red must lie between 34 and 58.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(rgb >> shift & 0xFF, got >> shift & 0xFF, 12);
        }
    }

    /** MediaStore's files table in SQLite, answering the picker's queries and opening its pictures. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Set in onCreate; package-private so gallery can insert rows directly.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, which is gone with the provider.
            db = SQLiteDatabase.create(null);
            // Columns gallery never sets default to 0, so the picker reads zero sizes, duration
            // and dates instead of nulls.
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
                    + " _size INTEGER, media_type INTEGER, bucket_id INTEGER, bucket_display_name TEXT, width INTEGER DEFAULT 0,"
                    + " height INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, orientation INTEGER DEFAULT 0,"
                    + " date_added INTEGER DEFAULT 0, date_modified INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // A path with a "thumbnails" segment reads the thumbnails table and any other path
            // reads files; a key missing from the bundle gives null, which means no filter,
            // default order or no limit.
            return db.query(uri.getPathSegments().contains("thumbnails") ? "thumbnails" : "files", projection, args.getString("android:query-arg-sql-selection"),
                    args.getStringArray("android:query-arg-sql-selection-args"), null, null,
                    args.getString("android:query-arg-sql-sort-order"), args.getString("android:query-arg-sql-limit"));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The older query form packs its arguments under the same bundle keys so both forms
            // run one query; it passes no limit.
            Bundle args = new Bundle();
            args.putString("android:query-arg-sql-selection", selection);
            args.putStringArray("android:query-arg-sql-selection-args", selectionArgs);
            args.putString("android:query-arg-sql-sort-order", sortOrder);
            return query(uri, projection, args, null);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is taken as the row's _id.
            try (Cursor row = db.query("files", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                // Opens the file stored in the row's _data column, read-only.
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports JPEG, matching the only kind of file gallery stores.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The picker's writes are ignored; rows come only from gallery.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
