/*
 * Static helpers with no shared state: the installed version code, screen size and dp-to-pixel
 * conversion, the fixed download path of the update apk and its removal, fetching the bytes at a
 * URL, formatting byte counts, and drawing a view into a bitmap. Only delapkpath depends on
 * another member, resolving its file through apkpath.
 */
package com.vellazo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class AppUtil {

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API level 28 added the long version code, so older systems read the int field; an
            // unknown package gives 0.
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getwidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getheightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive sizes, e.g. 1.5dp at density 3 is
        // 4.5 + 0.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Where the update check saves the downloaded apk. */
    public static String apkpath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, "vellazo.apk").getAbsolutePath();
    }

    /** Removes an apk left by an earlier update. */
    public static void delapkpath() {
        // Same path as apkpath, so only that one file is removed.
        File apk = new File(apkpath());
        if (apk.exists()) {
            apk.delete();
        }
    }

    /** The bytes at an image URL; call it off the main thread. */
    public static byte[] getImageFromURL(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is ten seconds; a connection or read failure throws to the caller.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try (InputStream in = conn.getInputStream()) {
            // A status other than 200 gives null; disconnect still runs in finally.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    /** A size as shown to the user: "512.00KB", "1.50MB". */
    public static String bytes2kb(long bytes) {
        // Below 1024 KB the result is in KB, e.g. 1536 bytes gives "1.50KB", while 1572864 bytes
        // is 1536 KB and gives "1.50MB"; Locale.ROOT keeps the decimal point a dot.
        double kb = bytes / 1024.0;
        if (kb >= 1024) {
            return String.format(Locale.ROOT, "%.2fMB", kb / 1024);
        }
        return String.format(Locale.ROOT, "%.2fKB", kb);
    }

    /** What a laid-out view shows, as a bitmap; null before it has a size. */
    public static Bitmap createBitmap(View view) {
        // Bitmap.createBitmap rejects a zero size, so an unmeasured view returns null first.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
