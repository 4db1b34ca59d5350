/*
 * Fetches an image on a new thread, decodes it and inserts it into the gallery, then posts a toast
 * to the main thread that reports success or failure.
 */
package com.vellazo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.vellazo.R;

/** Saves an image from a URL to the gallery and tells the user how it went. */
public class DonwloadSaveImg {

    public static void donwloadImg(Context context, String url) {
        // The thread and the toast keep the application context, not the caller's.
        final Context app = context.getApplicationContext();
        new Thread(() -> {
            String saved = null;
            try {
                byte[] bytes = AppUtil.getImageFromURL(url);
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    saved = MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap,
                            "cert_" + System.currentTimeMillis(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Null bytes, undecodable bytes, a null insert result or any exception all lead to the
            // failure message.
            final int msg = saved != null ? R.string.shared_img_saved : R.string.shared_img_save_failed;
            // Toasts must be shown from the main looper, not this worker thread.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
