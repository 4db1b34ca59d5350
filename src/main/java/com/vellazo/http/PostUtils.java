/*
 * Wraps OkGo HTTP calls for the app: GETs with query parameters, form POSTs, a raw JSON POST, a
 * multipart file upload, a plain POST and a file download. Most request methods build an optional
 * CustomProgressDialog when dg is non-empty, show it in onStart and close it through dismiss from
 * onSuccess, onError and onFinish. The main request methods parse the body into BaseModel. Only a
 * result of exactly SUCCESS reaches OnPostListener.Success with the raw body, apart from one
 * under-review case in sign_in_Post, and other results become a toast. The methods that return
 * PostUtils hand back the singleton right away, and the response arrives later through the
 * callback.
 */
package com.vellazo.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.vellazo.R;
import com.vellazo.app.YiZhengApplication;
import com.vellazo.base.BaseModel;
import com.vellazo.util.GsonUtil;
import com.vellazo.view.CustomProgressDialog;
import com.hjq.toast.ToastUtils;
import com.hjq.xtoast.XToast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 主要用HTTP网络请求封装类
 */
public class PostUtils {
    /**
     * One shared instance holds progressDialog and weakReference, so each request method replaces
     * the ones set by the call before it. Each request keeps its own dialog, and dismiss closes
     * only that one.
     */
    private static PostUtils retrofitUtils;
    /**
     * Holds the dialog built by the most recent request that passed a non-empty dg. isShowMsg acts
     * on it, and dismiss sets it to null when it is the dialog being closed.
     */
    private CustomProgressDialog progressDialog;
    /**
     * Overwritten with the server's msg after each SUCCESS response that had a listener. It is
     * shared by all requests, so it keeps only the latest value.
     */
    private String msg;
    /**
     * Points at the context passed to the latest call. Most request methods read it back through
     * get() to build their dialog, and dismiss clears it.
     */
    private WeakReference weakReference;

    /**
     * Private so that instances come only from getInstance. The field initializer for message also
     * runs here and reads a string from the application's resources.
     */
    private PostUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards, so every
     * caller shares its fields.
     */
    public static PostUtils getInstance() {
        if (null == retrofitUtils) {
            retrofitUtils = new PostUtils();
        }
        return retrofitUtils;
    }


    /**
     * Success receives the raw response body. Error receives the generic error string from
     * resources, except in requestBaiduAPI, which passes the HTTP response message.
     */
    public interface OnPostListener {
        void Success(String msg);

        void Error(String msg);
    }

    /**
     * Sends a GET with maps as query parameters and the token as the Authorization header. The
     * callback parses the body as BaseModel and routes it. SUCCESS goes to the listener, error
     * code 0201050006 triggers a logout broadcast, and anything else becomes a toast. Exceptions
     * thrown inside onSuccess are turned into an Error call.
     */
    public PostUtils doget(final Activity mContext, String pathUrl, String token, Map maps, final OnPostListener onPostListener, final String dg) {
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            progressDialog = new CustomProgressDialog(mContext);
            progressDialog.setMessage(dg);
        }
        // Captured as final so the callbacks below close the dialog built for this request. When
        // dg is empty the value is null, and every dismiss call closes nothing.
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;
        // Tagged with the singleton, so every request sent through this class shares one OkGo tag.
        OkGo.<String>get(pathUrl)
                .tag(this)
                .headers("Content-Type", "application/json; charset=utf-8")
                .headers("Authorization", token)//请求头
                .params(maps)//添加到url上的参数
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        try {
                            // Skips showing while the activity is finishing, because showing a
                            // dialog on a finishing activity can throw. The catch swallows any
                            // failure, so the request still runs without a dialog.
                            if (dialog != null && !dialog.isShowing() && !mContext.isFinishing()) {
                                dialog.show();
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            // Closed before the body is looked at, so the dialog goes away even if
                            // parsing or the listener throws.
                            dismiss(dialog);

                            String data = response.body();
                            Log.e("doget_data", data);
                            Log.e("doget_data", pathUrl);
                            // When the body string is empty nothing follows: no listener call and
                            // no toast.
                            if (!TextUtils.isEmpty(data)) {
                                BaseModel baseModel = GsonUtil.GsonToBean(data, BaseModel.class);
                                // The activity's class name relative to the app package. It is
                                // used below to skip the logout broadcast while already on a login
                                // screen.
                                String className = mContext.getLocalClassName();
                                Log.e("LocalClassName:", className);

                                if (baseModel != null) {
                                    String result = baseModel.getResult();
                                    if (!TextUtils.isEmpty(result)) {
                                        // The comparison is exact and case-sensitive, so a result
                                        // of "success" falls into the error branch.
                                        if ("SUCCESS".equals(result)) {
                                            if (onPostListener != null) {
                                                onPostListener.Success(data);
                                                // Set only after Success returns. If Success throws,
                                                // msg keeps its old value and the catch below calls
                                                // Error after Success has already run.
                                                msg = baseModel.getMsg();
                                            }
                                        } else {
                                            String resultDetail = baseModel.getResultDetail();
                                            String errorCode = baseModel.getErrorCode();
                                            // This one error code is handled apart from all
                                            // others. Outside a LoginActivity it sends the
                                            // exit_app broadcast and shows the re-login text, and
                                            // inside one nothing is shown at all.
                                            if (("0201050006").equals(errorCode)) {
                                                // A substring test, so any local class name that
                                                // contains LoginActivity suppresses both the
                                                // broadcast and the toast.
                                                if (!className.contains("LoginActivity")) {
                                                    Intent intent = new Intent();
                                                    // The intent carries no extras, so receivers
                                                    // identify it only by the exit_app action.
                                                    intent.setAction("exit_app");
                                                    mContext.sendBroadcast(intent);
                                                    showToast(mContext.getString(R.string.re_login));
                                                }
                                            } else {
                                                // The server's resultDetail is preferred, and the
                                                // generic error string is the fallback when it is
                                                // empty.
                                                if (!TextUtils.isEmpty(resultDetail)) {
                                                    showToast(resultDetail);
                                                } else {
                                                    Log.e("PostUtils_erroe", "" + pathUrl);
                                                    showToast(mContext.getResources().getString(R.string.error));
                                                }
                                            }
                                        }
                                    } else {
                                        // A parsed model with an empty or missing result is
                                        // treated as a failure and gets the generic error toast.
                                        Log.e("PostUtils_erroe", "" + pathUrl);
                                        showToast(mContext.getResources().getString(R.string.error));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from parsing or from the listener ends up here. It is
                            // logged and reported to the listener through Error.
                            Log.e("", e.toString());
                            // message is the instance field holding the generic error string, not
                            // the exception's text.
                            if (onPostListener != null) {
                                onPostListener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Reached when OkGo reports the request as failed. The listener gets the
                        // generic error string from the application's resources, not anything
                        // taken from the response.
                        dismiss(dialog);
                        String data = response.body();
                        String error = YiZhengApplication.getinstance().getResources().getString(R.string.error);
                        Log.e("PostUtils_erroe", "" + pathUrl);
                        onPostListener.Error(error);
                    }

                    // OkGo calls onFinish after onSuccess or onError, so dismiss runs twice per
                    // request. The second call is harmless because the dialog is no longer showing.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss(dialog);
                    }
                });
        // Returns before the response arrives, so any chained call runs while the request is still
        // in flight.
        return retrofitUtils;
    }

    /**
     * Same flow as doget, but with a single query parameter named by shuxun that carries an int
     * value. It does not check whether the activity is finishing before showing the dialog, and it
     * gives no special handling to any error code.
     */
    public PostUtils doget1(final Activity mContext, String pathUrl, String token, String shuxun, int value, final OnPostListener onPostListener, String dg) {
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            // The dialog's context comes back from the weak reference assigned just above, which
            // still resolves because mContext is a live parameter.
            progressDialog = new CustomProgressDialog((Context) weakReference.get());
            progressDialog.setMessage(dg);
        }
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;
        OkGo.<String>get(pathUrl)
                .tag(this)
                .headers("Content-Type", "application/json; charset=utf-8")
                .headers("Authorization", token)//请求头
                .params(shuxun, value)//添加到url上的参数
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            dismiss(dialog);

                            String data = response.body();
                            Log.e("doget1_data", data);
                            if (!TextUtils.isEmpty(data)) {
                                BaseModel baseModel = GsonUtil.GsonToBean(data, BaseModel.class);
                                String className = mContext.getLocalClassName();
                                Log.e("LocalClassName:", className);

                                if (baseModel != null) {
                                    String result = baseModel.getResult();
                                    if (!TextUtils.isEmpty(result)) {
                                        if ("SUCCESS".equals(result)) {
                                            if (onPostListener != null) {
                                                onPostListener.Success(data);
                                                msg = baseModel.getMsg();
                                            }
                                        } else {
                                            String resultDetail = baseModel.getResultDetail();
                                            String errorCode = baseModel.getErrorCode();
                                            // Every non-SUCCESS result takes this path whatever
                                            // its error code. It shows resultDetail when present,
                                            // otherwise the generic error string.
                                            if (!TextUtils.isEmpty(resultDetail)) {
                                                showToast(resultDetail);
                                            } else {
                                                Log.e("PostUtils_erroe", "" + pathUrl);
                                                showToast(mContext.getResources().getString(R.string.error));
                                            }
                                        }
                                    } else {
                                        Log.e("PostUtils_erroe", "" + pathUrl);
                                        showToast(mContext.getResources().getString(R.string.error));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("", e.toString());
                            if (onPostListener != null) {
                                onPostListener.Error(message);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        dismiss(dialog);
                        String data = response.body();
                        String error = YiZhengApplication.getinstance().getResources().getString(R.string.error);
                        Log.e("PostUtils_erroe", "" + pathUrl);
                        onPostListener.Error(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss(dialog);
                    }
                });
        return retrofitUtils;
    }

    /**
     * Sends a POST with maps as form fields and accepts any Context, since it never reads an
     * activity class name. The success routing matches doget1, but there is no try/catch here. An
     * exception from parsing or from the listener is therefore not turned into an Error call by
     * this code.
     */
    public PostUtils doPost(final Context mContext, String pathUrl, String token, Map<String, String> maps, final OnPostListener onPostListener, final String dg) {
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            progressDialog = new CustomProgressDialog((Context) weakReference.get());
            progressDialog.setMessage(dg);
        }
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;
        // For a POST, OkGo puts params into a form-encoded body rather than into the URL.
        OkGo.<String>post(pathUrl)
                .tag(this)
                .headers("Content-Type", "application/json; charset=utf-8")
                .headers("Authorization", token)//请求头
                .params(maps)//添加到url上的参数
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog closes first, before the body is checked.
                        dismiss(dialog);
                        String data = response.body();
                        Log.e("==doget_data", data);
                        Log.e("==doget_data", pathUrl);
                        if (!TextUtils.isEmpty(data)) {
                            BaseModel baseModel = GsonUtil.GsonToBean(data, BaseModel.class);
                            // A null model from GsonToBean ends the callback silently, with no
                            // toast and no listener call.
                            if (baseModel != null) {
                                String result = baseModel.getResult();
                                if (!TextUtils.isEmpty(result)) {
                                    if ("SUCCESS".equals(result)) {
                                        if (onPostListener != null) {
                                            onPostListener.Success(data);
                                            msg = baseModel.getMsg();
                                        }
                                    } else {
                                        String resultDetail = baseModel.getResultDetail();
                                        if (!TextUtils.isEmpty(resultDetail)) {
                                            showToast(resultDetail);
                                        } else {
                                            Log.e("PostUtils_erroe", "" + pathUrl);
                                            showToast(mContext.getResources().getString(R.string.error));
                                        }
                                    }
                                } else {
                                    Log.e("PostUtils_erroe", "" + pathUrl);
                                    showToast(mContext.getResources().getString(R.string.error));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismiss(dialog);
                        String data = response.body();
                        String error = YiZhengApplication.getinstance().getResources().getString(R.string.error);
                        Log.e("PostUtils_erroe", "" + pathUrl);
                        onPostListener.Error(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss(dialog);
                    }
                });
        return retrofitUtils;
    }

    /**
     * Form POST like doPost, but it sets no Content-Type header and reads the activity class name.
     * It adds one extra routing rule for the under-review case. The dialog is dismissed at the end
     * of onSuccess rather than at the start.
     */
    public PostUtils sign_in_Post(final Activity mContext, String pathUrl, String token, Map maps, final OnPostListener onPostListener, final String dg) {
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            progressDialog = new CustomProgressDialog((Context) weakReference.get());
            progressDialog.setMessage(dg);
        }
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;
        OkGo.<String>post(pathUrl)
                .tag(this)
                .headers("Authorization", token)//请求头
                .params(maps)//添加到url上的参数
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        Log.e("sign_in_Post_data", pathUrl);
                        Log.e("sign_in_Post_data", data);
                        if (!TextUtils.isEmpty(data)) {
                            BaseModel baseModel = GsonUtil.GsonToBean(data, BaseModel.class);
                            if (baseModel != null) {
                                String result = baseModel.getResult();
                                String className = mContext.getLocalClassName();
                                Log.e("LocalClassName:", className);
                                if (!TextUtils.isEmpty(result)) {
                                    if ("SUCCESS".equals(result)) {
                                        if (onPostListener != null) {
                                            onPostListener.Success(data);
                                            msg = baseModel.getMsg();
                                        }
                                    } else {
                                        String resultDetail = baseModel.getResultDetail();
                                        String errorCode = baseModel.getErrorCode();
                                        // With a non-empty detail, a result of exactly ERROR whose
                                        // detail contains the under-review phrase goes to Success
                                        // with the raw body. For example, the same detail with any
                                        // other result, or ERROR with a different detail, becomes
                                        // a toast instead.
                                        if (!TextUtils.isEmpty(resultDetail)) {
                                            // 申请仍在审核中时按成功回调
                                            if ("ERROR".equals(result) && resultDetail.contains("您的申请正在审核中")) {
                                                if (onPostListener != null) {
                                                    onPostListener.Success(data);
                                                    baseModel.getMsg();
                                                }
                                            } else {
                                                showToast(resultDetail);
                                            }
                                        } else {
                                            Log.e("PostUtils_erroe", "" + pathUrl);
                                            showToast(mContext.getResources().getString(R.string.error));
                                        }
                                    }
                                } else {
                                    Log.e("PostUtils_erroe", "" + pathUrl);
                                    showToast(mContext.getResources().getString(R.string.error));
                                }
                            }
                        }
                        // Closing last means the dialog stays up while the listener's Success or
                        // the toast runs.
                        dismiss(dialog);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismiss(dialog);
                        String data = response.body();
                        String error = YiZhengApplication.getinstance().getResources().getString(R.string.error);
                        Log.e("PostUtils_erroe", "" + pathUrl);
                        onPostListener.Error(error);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss(dialog);
                    }
                });
        return retrofitUtils;
    }

    /**
     * Posts json as the raw request body with a JSON media type instead of form fields. When a
     * failure carries a server detail, it is shown with showXToast on this activity rather than
     * the global toast.
     */
    public PostUtils doPostjson(final Activity mContext, String pathUrl, String token, String json, final OnPostListener onPostListener, final String dg) {
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            progressDialog = new CustomProgressDialog((Context) weakReference.get());
            progressDialog.setMessage(dg);
        }
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;
        // String.valueOf turns a null json into the four-character text null, so a body is always
        // sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(json));
        OkGo.<String>post(pathUrl)
                .tag(this)
                .headers("Authorization", token)//请求头
                .upRequestBody(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }


                    @Override
                    public void onSuccess(Response<String> response) {
                        dismiss(dialog);
                        String data = response.body();
                        Log.e("doPostjson:", "" + data);
                        if (!TextUtils.isEmpty(data)) {
                            BaseModel baseModel = GsonUtil.GsonToBean(data, BaseModel.class);
                            if (baseModel != null) {
                                String className = mContext.getLocalClassName();
                                Log.e("doPostjson:", className);
                                String result = baseModel.getResult();
                                // There is no empty-check on result here. A null result fails
                                // equals and falls into the error branch, like any other
                                // non-SUCCESS value.
                                if ("SUCCESS".equals(result)) {
                                    if (onPostListener != null) {
                                        onPostListener.Success(data);
                                        msg = baseModel.getMsg();
                                    }
                                } else {
                                    String resultDetail = baseModel.getResultDetail();
                                    String errorCode = baseModel.getErrorCode();
                                    if (!TextUtils.isEmpty(resultDetail)) {
                                        // Shown for 3000 ms through an XToast tied to mContext.
                                        showXToast(mContext, resultDetail, 3000);
                                    } else {
                                        showToast(mContext.getResources().getString(R.string.error));
                                        Log.e("PostUtils_erroe", "" + pathUrl);
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        dismiss(dialog);
                        String error = YiZhengApplication.getinstance().getResources().getString(R.string.error);
                        Log.e("PostUtils_erroe", "" + pathUrl);
                        onPostListener.Error(error);
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismiss(dialog);
                    }
                });
        return retrofitUtils;
    }

    /**
     * Forwards isshow to the dialog of the most recent request that built one. It does nothing
     * once dismiss has cleared progressDialog.
     */
    public void isShowMsg(boolean isshow) {
        if (progressDialog != null) {
            progressDialog.isShow(isshow);
        }
    }

    /**
     * 显示普通吐司提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        // The layout and gravity are set on ToastUtils globally before each show, so later
        // ToastUtils toasts anywhere in the app use them too.
        ToastUtils.setView(R.layout.toast_layout);
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.show(msg);
    }

    /**
     * Unlike showToast, this toast is tied to the given activity and its duration is set per call.
     * The text goes into the view with id toast_text inside toast_layout.
     */
    public void showXToast(Activity context, String data, int time) {
        new XToast<>(context)
                .setDuration(time)
                .setView(R.layout.toast_layout)
                .setGravity(Gravity.CENTER)//重心
                .setText(R.id.toast_text, data)
                .show();
    }

    /**
     * 调用百度网络的地址
     *
     * @param url
     * @param maps
     * @param onPostListener
     */
    public void requestBaiduAPI(String url, Map<String, String> maps, final OnPostListener onPostListener) {
        // Plain form POST with no token, no dialog and no BaseModel parsing. A non-empty body
        // reaches Success unchanged, and an empty body produces no callback.
        OkGo.<String>post(url)
                .tag(this)
                .params(maps)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        if (!TextUtils.isEmpty(data) && onPostListener != null) {
                            onPostListener.Success(data);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        String data = response.body();
                        // The status text from the HTTP response, for example Not Found for a 404.
                        // It is passed to Error in place of the generic string.
                        String message = response.message();
                        Log.e("onError:", "" + message);
                        onPostListener.Error(message);
                    }

                });

    }

    /**
     * 上传文件
     *
     * @param mContext
     * @param url            请求地址
     * @param token          请求头
     * @param maps           参数
     * @param typetext       文件参数名
     * @param files
     * @param onPostListener 回调
     * @param dg             提示框输入空字符或者提示字符
     * @return
     */
    public PostUtils uploadFiles(Context mContext, String url, String token, Map<String, String> maps, String typetext, List<File> files, final OnPostListener onPostListener, final String dg) {
        // Sends maps as form fields and every file in files under the same field name typetext,
        // with the token as Authorization. Adding files makes OkGo send a multipart body. The body
        // goes to Success unparsed, so the caller must check the server's result itself.
        weakReference = new WeakReference(mContext);
        if (!TextUtils.isEmpty(dg)) {
            Log.e("uploadFiles", "不为空 创建");
            progressDialog = new CustomProgressDialog((Context) weakReference.get());
            progressDialog.setMessage(dg);
        } else {
            Log.e("uploadFiles", "为空");
        }
        final CustomProgressDialog dialog = TextUtils.isEmpty(dg) ? null : progressDialog;

        PostRequest<String> stringPostRequest = OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", token)
                .params(maps)
                .addFileParams(typetext, files);
        stringPostRequest.execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                if (dialog != null && !dialog.isShowing()) {
                    Log.e("uploadFiles", "未显示 show");
                    dialog.show();
                }
            }


            @Override
            public void onSuccess(Response<String> response) {
                dismiss(dialog);
                Log.e("uploadFiles", "dismiss");
                String data = response.body();
                if (!TextUtils.isEmpty(data)) {
                    if (onPostListener != null) {
                        onPostListener.Success(data);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                dismiss(dialog);
                Log.e("uploadFiles", "dismiss");
                if (onPostListener != null) {
                    String data = response.body();
                    Log.e("onError:", message);
                    // message is the instance field holding the generic error string, so upload
                    // failures report the same text whatever their cause.
                    onPostListener.Error(message);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.e("uploadFiles", "dismiss");
                dismiss(dialog);
            }


            @Override
            public void uploadProgress(Progress progress) {
            }

        });
        return retrofitUtils;
    }

    /**
     * Computed once, when the singleton is built, from the application's resources. Its text
     * therefore follows the locale active at that moment and does not change afterwards.
     */
    public String message = YiZhengApplication.getinstance().getResources().getString(R.string.error);


    /**
     * 关闭进度框
     */
    private void dismiss(CustomProgressDialog dialog) {
        // Any exception from isShowing or dismiss is swallowed, so the calling callback carries on
        // to the listener.
        try {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();

            }
        } catch (Exception e) {
        } finally {
            // Runs even when dismiss() throws. After this, progressDialog no longer holds this
            // request's dialog, so the next request shows a dialog only if it passes a non-empty dg.
            if (progressDialog == dialog) {
                progressDialog = null;
            }
            // After this, weakReference.get() returns null until the next request assigns a new
            // reference.
            weakReference.clear();
        }

    }

    /**
     * Downloads url with a GET and no token into destFileDir under destFileName through OkGo's
     * FileCallback. A dialog with no message is always built and shown. It is closed on error and
     * in onFinish, but not in onSuccess. Progress, the saved file, errors and the finish event are
     * forwarded to downLoadListener in the order OkGo delivers them.
     */
    public void downLoad(Context mContext, String url, String destFileDir, String destFileName, final downLoadListener onPostListener) {
        weakReference = new WeakReference(mContext);
        progressDialog = new CustomProgressDialog(mContext);
        final CustomProgressDialog dialog = progressDialog;
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(destFileDir, destFileName) {//文件下载时，可以指定下载的文件目录和文件名
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        // Shown without any isShowing or finishing check, because this dialog was
                        // just created for this download.
                        dialog.show();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (onPostListener != null) {
                            // Progress carries OkGo's byte counts and completed fraction for the
                            // file being written.
                            onPostListener.downloadProgress(progress);
                        }
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        if (onPostListener != null) {
                            // response.body() is the File that FileCallback wrote into destFileDir
                            // under destFileName.
                            onPostListener.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        dismiss(dialog);
                        if (onPostListener != null) {
                            onPostListener.onError(response);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // This is where the dialog closes after a successful download, since
                        // onSuccess leaves it open.
                        dismiss(dialog);
                        if (onPostListener != null) {
                            onPostListener.onFinish();
                        }

                    }
                });

    }

    /**
     * Callbacks mirror FileCallback's order: downloadProgress repeatedly while bytes arrive, then
     * onSuccess or onError, then onFinish last.
     */
    public interface downLoadListener {
        void onError(Response<File> response);

        void onSuccess(File response);

        void downloadProgress(Progress progress);

        void onFinish();
    }
}
