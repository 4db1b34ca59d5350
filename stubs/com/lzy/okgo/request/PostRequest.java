// Stands in for OkGo's POST request (com.lzy.okgo.request.PostRequest): a given body, else
// multipart when files are added, else a form of the params.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private final List<Map.Entry<String, File>> files = new ArrayList<>();
    private RequestBody body;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public PostRequest<T> addFileParams(String name, List<File> files) {
        for (File f : files) this.files.add(Map.entry(name, f));
        return this;
    }

    @Override
    protected okhttp3.Request.Builder prepare(okhttp3.Request.Builder b) {
        return b.url(url).post(body != null ? body : files.isEmpty() ? form() : multipart());
    }

    private RequestBody form() {
        FormBody.Builder f = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) f.add(p.getKey(), p.getValue());
        return f.build();
    }

    private RequestBody multipart() {
        MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) m.addFormDataPart(p.getKey(), p.getValue());
        for (Map.Entry<String, File> f : files) {
            String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            m.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(mediaType, f.getValue()));
        }
        return m.build();
    }
}
