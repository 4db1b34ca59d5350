// Stands in for OkGo's response (com.lzy.okgo.model.Response): the converted body, or the failure.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final okhttp3.Response raw;

    public Response(T body, Throwable exception, okhttp3.Response raw) {
        this.body = body;
        this.exception = exception;
        this.raw = raw;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return exception == null && raw != null && raw.isSuccessful();
    }

    public Throwable getException() {
        return exception;
    }

    /** The HTTP status message, or the failure when no response came. */
    public String message() {
        return raw != null ? raw.message() : String.valueOf(exception);
    }

    @Override
    public String toString() {
        return "Response{" + (raw != null ? "code=" + raw.code() + ", message=" + raw.message() : "exception=" + exception)
                + ", body=" + body + "}";
    }
}
