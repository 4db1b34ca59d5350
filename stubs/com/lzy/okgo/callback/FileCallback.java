// Stands in for OkGo's FileCallback (com.lzy.okgo.callback): writes the body to destDir/destName.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destDir;
    private final String destName;

    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot make " + dir);
        // destName is used as given, so a null name throws here, unlike OkGo, which then takes the
        // file name from the response or the url.
        File file = new File(dir, destName);
        ResponseBody body = response.body();
        long total = body.contentLength(), done = 0, last = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                done += n;
                long now = System.nanoTime();
                if (now - last > 200_000_000L || done == total) {
                    last = now;
                    Progress progress = new Progress(done, total);
                    OkGo.getInstance().runOnUiThread(() -> downloadProgress(progress));
                }
            }
        }
        return file;
    }
}
