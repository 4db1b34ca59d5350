// Stands in for OkGo's request base (com.lzy.okgo.request.base.Request): builds the OkHttp call,
// sends it (again on an IOException, as many times as OkGo's retry count) and calls the callback.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    protected R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Nothing is cached (CacheMode.NO_CACHE). */
    public R cacheKey(String cacheKey) {
        // The key is ignored, unlike OkGo, which stores and looks up cached responses under it.
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        // The mode is ignored and every request goes to the network, unlike OkGo, which can read
        // from or write to its cache.
        return self();
    }

    /** A header whose value is null is not sent. */
    public R headers(String name, String value) {
        headers.put(name, value);
        return self();
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return self();
    }

    public R params(String name, int value) {
        params.put(name, String.valueOf(value));
        return self();
    }

    /** Sets the url and the method on b. */
    protected abstract okhttp3.Request.Builder prepare(okhttp3.Request.Builder b);

    public void execute(AbsCallback<T> callback) {
        OkGo okGo = OkGo.getInstance();
        okGo.runOnUiThread(() -> callback.onStart(this));
        Call call;
        try {
            okhttp3.Request.Builder b = new okhttp3.Request.Builder().tag(tag);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getValue() != null) b.header(h.getKey(), h.getValue());
            }
            call = okGo.getOkHttpClient().newCall(prepare(b).build());
        } catch (RuntimeException e) {
            deliver(callback, new Response<>(null, e, null));
            return;
        }
        call.enqueue(new Callback() {
            private int retries = okGo.getRetryCount();

            @Override
            public void onFailure(Call c, IOException e) {
                if (retries-- > 0 && !c.isCanceled()) c.clone().enqueue(this);
                else deliver(callback, new Response<>(null, e, null));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                try (okhttp3.Response r = raw) {
                    T body = r.isSuccessful() ? callback.convertResponse(r) : null;
                    deliver(callback, new Response<>(body, null, r));
                } catch (Throwable t) {
                    deliver(callback, new Response<>(null, t, raw));
                }
            }
        });
    }

    private void deliver(AbsCallback<T> callback, Response<T> response) {
        OkGo.getInstance().runOnUiThread(() -> {
            if (response.isSuccessful()) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }
}
