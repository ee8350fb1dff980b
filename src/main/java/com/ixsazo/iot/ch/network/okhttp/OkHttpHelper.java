/*
 * Sends HTTP requests through one shared OkHttpClient and delivers every outcome to a BaseCallback
 * on the main thread. Each public verb builds a Request and passes it to request(). request()
 * reports onRequestBefore, enqueues the call, and on OkHttp's worker thread turns the response
 * into a string result. That result is either the body text or, for getResource, the path of a
 * file the body was streamed into. GET overloads append a raw parameter string or a query built
 * from a map; POST, PUT and DELETE send JSON, and one POST sends a file as multipart form data.
 */
package com.ixsazo.iot.ch.network.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * OkHttp 封装：一个 OkHttpClient，回调都转到主线程
 */
public class OkHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves every request, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static OkHttpHelper instance;

    public static synchronized OkHttpHelper getInstance() {
        if (instance == null) {
            instance = new OkHttpHelper();
        }
        return instance;
    }

    public void get(String url, BaseCallback<String> callback) {
        request(new Request.Builder().url(url).build(), null, callback);
    }

    /**
     * param is joined to url as is, with no separator added, so it must carry its own '?': "/list"
     * with "?id=3" gives "/list?id=3".
     */
    public void get(String url, String param, BaseCallback<String> callback) {
        get(url + param, callback);
    }

    /**
     * query() adds no leading '?', so url must already end with one; an empty or null map leaves
     * url unchanged.
     */
    public void get(String url, Map<String, String> params, BaseCallback<String> callback) {
        get(url + query(params), callback);
    }

    public void get(Context context, String url, String param, BaseCallback<String> callback) {
        get(url, param, callback);
    }

    public void get(Context context, String url, Map<String, String> params, BaseCallback<String> callback) {
        get(url, params, callback);
    }

    public void post(String url, String json, BaseCallback<String> callback) {
        request(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), null, callback);
    }

    public void post(Context context, String url, String json, BaseCallback<String> callback) {
        post(url, json, callback);
    }

    public void post(Context context, String url, String name, File file, BaseCallback<String> callback) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        request(new Request.Builder().url(url).post(body).build(), null, callback);
    }

    public void put(Context context, String url, String json, BaseCallback<String> callback) {
        request(new Request.Builder().url(url).put(RequestBody.create(JSON, json)).build(), null, callback);
    }

    public void delete(Context context, String url, String body, BaseCallback<String> callback) {
        request(new Request.Builder().url(url).delete(RequestBody.create(JSON, body)).build(), null, callback);
    }

    /**
     * 下载文件到缓存目录，onSuccess 返回文件路径（param 调用方都传 null）
     */
    public void getResource(Context context, String url, Object param, BaseCallback<String> callback) {
        request(new Request.Builder().url(url).build(), context.getCacheDir(), callback);
    }

    /**
     * Builds key=value pairs joined by '&'. A null value becomes empty and values are URL-encoded
     * ("a b" becomes "a+b"), while keys are used as given.
     */
    private static String query(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ignored) {
                }
                sb.append(entry.getKey()).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Runs the task inline when already on the main thread, keeping order with the caller's own
     * code. Otherwise it posts the task to the main looper, which runs posted tasks in the order
     * they arrive.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * 发起请求；saveDir 不为空时把响应体存为文件
     */
    private void request(final Request request, final File saveDir, final BaseCallback<String> callback) {
        // This runs before enqueue, so onRequestBefore always precedes the outcome callback; both
        // are run or queued on the main thread in that order.
        runOnMain(callback::onRequestBefore);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnMain(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                final int code = response.code();
                // A non-2xx status is closed unread and reported through onError with the status
                // code and a null exception.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnMain(() -> callback.onError(response, code, null));
                    return;
                }
                final String result;
                try {
                    if (saveDir == null) {
                        result = response.body().string();
                    } else {
                        // createTempFile picks a unique name starting with res and ending in the
                        // default .tmp suffix, so two downloads never write to the same file.
                        File file = File.createTempFile("res", null, saveDir);
                        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(response.body().source());
                        }
                        result = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    // A failure while reading or writing the body goes through the same onFailure
                    // path as a network error, so the callback sees onFailure and not onSuccess.
                    onFailure(call, e);
                    return;
                } finally {
                    // The response is closed here, before onSuccess runs, so the callback must
                    // take the text from result rather than from the response body.
                    response.close();
                }
                runOnMain(() -> callback.onSuccess(response, result));
            }
        });
    }
}
