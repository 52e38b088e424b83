/*
 * Sends every HTTP call through one shared OkHttp client. Public request methods build the URL
 * through parseUrl, which rewrites the host and collapses slashes, and set headers in newBuilder.
 * They then hand the request to enqueue, which reads the body on an OkHttp worker thread and
 * passes it to handleResponse. handleResponse turns the envelope and HTTP code into exactly one
 * OnSuccess or OnFailed, posted to the main thread, and on a 401 also asks the application to end
 * the session. Uploads wrap their body in ProgressRequestBody, and downloads stream to disk
 * through writeFile; both report through the throttled Progress helper.
 */
package iss.com.party_member_pro.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import iss.com.party_member_pro.base.BaseResp;
import iss.com.party_member_pro.base.MyApplication;
import iss.com.party_member_pro.bean.User;
import iss.com.party_member_pro.util.LogUtils;
import iss.com.party_member_pro.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 网络请求：令牌放在请求头 token 中（为空不发），短信验证令牌放在 verifyCodeToken 头中。
 * 返回 {status, msg, data, count}，status 为 200 回调 OnSuccess，否则 OnFailed(msg, status)；
 * 网络不通或返回非 JSON 时 code 为 -1（HTTP 错误码时为该码）；401 表示令牌失效，回到登录页。
 * 所有回调都在主线程。
 */
public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    /**
     * Matched only against the envelope's status field; the HTTP code alone never produces a
     * success.
     */
    private static final int SUCCESS = 200;
    /**
     * Matched against both the HTTP code and the envelope status, so either one leads to the
     * session-out path.
     */
    private static final int SESSION_OUT = 401;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one client and
     * its connection pool.
     */
    private static OkHttpUtil instance;
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private OkHttpUtil() {
        // Every request, including uploads and downloads, uses these limits; a timeout arrives in
        // onFailure as an IOException, which enqueue reports with code -1.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpUtil getInstance() {
        if (instance == null) {
            instance = new OkHttpUtil();
        }
        return instance;
    }

    public void requestAsyncGet(String url, String tag, NetCallBack callBack, String token, Param... params) {
        // The varargs overloads only wrap the array with Arrays.asList; with no params the list is
        // empty, not null, so withQuery still returns the parsed URL unchanged.
        requestAsyncGet(url, tag, callBack, token, Arrays.asList(params));
    }

    public void requestAsyncGet(String url, String tag, NetCallBack callBack, String token, List<Param> params) {
        // A URL that cannot be parsed fails at once with code -1, still delivered on the main
        // thread, and no request is sent.
        HttpUrl httpUrl = withQuery(url, params);
        if (httpUrl == null) {
            deliverFailed(callBack, "请求地址错误", -1);
            return;
        }
        enqueue(newBuilder(httpUrl, tag, token, null).get().build(), callBack, token);
    }

    public void requestAsyncDelete(String url, NetCallBack callBack, String token, Param... params) {
        // DELETE carries its parameters in the query string, like GET, and is sent without a tag.
        HttpUrl httpUrl = withQuery(url, Arrays.asList(params));
        if (httpUrl == null) {
            deliverFailed(callBack, "请求地址错误", -1);
            return;
        }
        enqueue(newBuilder(httpUrl, null, token, null).delete().build(), callBack, token);
    }

    public void requestPost(String url, String tag, NetCallBack callBack, String token, Param... params) {
        requestPost(url, tag, callBack, token, Arrays.asList(params));
    }

    public void requestPost(String url, String tag, NetCallBack callBack, String token, List<Param> params) {
        // Parameters go as a form-encoded body; null params and null values are dropped, and other
        // values are sent as String.valueOf(value), so Param("page", 2) becomes page=2.
        post(url, tag, callBack, token, null, formBody(params));
    }

    /**
     * verifyCodeToken：短信验证码令牌（忘记密码、重置密码）
     */
    public void requestPost(String url, String tag, NetCallBack callBack, String token, String verifyCodeToken, Param... params) {
        post(url, tag, callBack, token, verifyCodeToken, formBody(Arrays.asList(params)));
    }

    /**
     * 注册：没有登录令牌，只带短信验证码令牌
     */
    public void requestRegist(String url, String tag, NetCallBack callBack, String verifyCodeToken, Param... params) {
        // newBuilder treats the empty login token as absent, so no token header is sent; the same
        // empty token also keeps sessionOut from acting on a 401.
        post(url, tag, callBack, "", verifyCodeToken, formBody(Arrays.asList(params)));
    }

    public void requestPostJson(String url, String tag, NetCallBack callBack, String token, String json) {
        // A null json becomes an empty body with the JSON media type, so the POST always has a
        // body.
        post(url, tag, callBack, token, null, RequestBody.create(JSON, json == null ? "" : json));
    }

    /**
     * 多文件上传，files[i] 以 keys[i] 为表单名
     */
    public void requestPost(String url, String tag, File[] files, String[] keys, String token, NetCallBack callBack, ProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Files and keys are paired by index, so keys must have at least as many entries as files.
        for (int i = 0; i < files.length; i++) {
            addFile(builder, keys[i], files[i]);
        }
        post(url, tag, callBack, token, null, new ProgressRequestBody(builder.build(), listener));
    }

    /**
     * 单文件上传，附带表单参数
     */
    public void requestPost(String url, String tag, File file, String key, String token, NetCallBack callBack, ProgressListener listener, Param... params) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Param p : params) {
            // The plain fields are added before the file part, so they come first in the multipart
            // body.
            if (p != null && p.getValue() != null) {
                builder.addFormDataPart(p.getName(), String.valueOf(p.getValue()));
            }
        }
        addFile(builder, key, file);
        post(url, tag, callBack, token, null, new ProgressRequestBody(builder.build(), listener));
    }

    /**
     * 下载文件到 localPath，进度回调在主线程
     */
    public void requestAsyncDownLoad(String url, String tag, final ProgressListener listener, final String localPath) {
        // Download errors go to downLoadFailed instead of a NetCallBack: they produce a log line
        // and a toast, and the caller gets no callback.
        final HttpUrl httpUrl = parseUrl(url);
        if (httpUrl == null) {
            downLoadFailed(url, "请求地址错误");
            return;
        }
        client.newCall(newBuilder(httpUrl, tag, null, null).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downLoadFailed(httpUrl.toString(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        downLoadFailed(httpUrl.toString(), "HTTP " + response.code());
                        return;
                    }
                    // writeFile runs on the OkHttp worker thread; only the progress notifications
                    // are posted to the main thread.
                    writeFile(response.body(), localPath, listener);
                } catch (IOException e) {
                    // A partly written file is deleted when reading or writing fails, so the
                    // target path does not keep truncated data.
                    new File(localPath).delete();
                    downLoadFailed(httpUrl.toString(), e.getMessage());
                } finally {
                    // Closing in finally releases the connection on every path, including the
                    // early return for a non-2xx code.
                    response.close();
                }
            }
        });
    }

    private void writeFile(ResponseBody body, String localPath, ProgressListener listener) throws IOException {
        // contentLength is -1 when the length is unknown; Progress then computes percent -1, which
        // equals its initial lastPercent, so no intermediate updates are sent and only the final
        // call reports.
        long total = body.contentLength();
        long done = 0;
        File file = new File(localPath);
        if (file.getParentFile() != null) {
            // Missing parent directories are created; the result of mkdirs is not checked, so a
            // failure shows up as an IOException from FileOutputStream.
            file.getParentFile().mkdirs();
        }
        Progress progress = new Progress(listener);
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // Progress drops updates whose percent has not changed: with a total of 1,000,000
                // bytes and 8 KB reads there are about 122 reads but only about 100 notifications.
                progress.update(done, total, false);
            }
        } finally {
            out.close();
        }
        // 长度未知时以实际字节数为总数
        progress.update(done, total < 0 ? done : total, true);
    }

    private void downLoadFailed(String url, String reason) {
        LogUtils.E(TAG, "下载失败 " + url + " " + reason);
        // The user sees only a toast; the URL and the reason go to the log.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("下载失败");
            }
        });
    }

    private void addFile(MultipartBody.Builder builder, String key, File file) {
        // The content type is guessed from the file extension, so "a.jpg" gives image/jpeg;
        // unknown extensions fall back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        // The file is read when the body is written to the connection, not here.
        builder.addFormDataPart(key, file.getName(), RequestBody.create(mediaType, file));
    }

    private RequestBody formBody(List<Param> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Param p : params) {
                if (p != null && p.getValue() != null) {
                    builder.add(p.getName(), String.valueOf(p.getValue()));
                }
            }
        }
        return builder.build();
    }

    /**
     * 地址经 ServerAddress 替换主机；路径中的 "//"（如 :8082//file/...）合并为 "/"
     */
    private static HttpUrl parseUrl(String url) {
        // ServerAddress.apply runs before parsing, so OkHttp sees the rewritten host.
        // HttpUrl.parse returns null for anything that is not an http or https URL, and callers
        // turn that into the address-error failure.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(ServerAddress.apply(url));
        if (httpUrl != null && httpUrl.encodedPath().contains("//")) {
            httpUrl = httpUrl.newBuilder().encodedPath(httpUrl.encodedPath().replaceAll("/{2,}", "/")).build();
        }
        return httpUrl;
    }

    private HttpUrl withQuery(String url, List<Param> params) {
        HttpUrl httpUrl = parseUrl(url);
        // With null params the parsed URL is returned as it is, including any query it already
        // had.
        if (httpUrl == null || params == null) {
            return httpUrl;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        for (Param p : params) {
            if (p != null && p.getValue() != null) {
                // addQueryParameter encodes both the name and the value, so callers pass raw text.
                builder.addQueryParameter(p.getName(), String.valueOf(p.getValue()));
            }
        }
        return builder.build();
    }

    private Request.Builder newBuilder(HttpUrl url, String tag, String token, String verifyCodeToken) {
        // header() replaces any earlier value rather than appending, so each header name appears
        // at most once.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        // Null and empty tokens are both skipped, so anonymous calls carry no token header at all.
        if (!isEmpty(token)) {
            builder.header("token", token);
        }
        if (!isEmpty(verifyCodeToken)) {
            builder.header("verifyCodeToken", verifyCodeToken);
        }
        return builder;
    }

    private void post(String url, String tag, NetCallBack callBack, String token, String verifyCodeToken, RequestBody body) {
        HttpUrl httpUrl = parseUrl(url);
        if (httpUrl == null) {
            deliverFailed(callBack, "请求地址错误", -1);
            return;
        }
        // The token is passed to enqueue separately because it is needed after the response, to
        // decide whether a session-out applies to the current user.
        enqueue(newBuilder(httpUrl, tag, token, verifyCodeToken).post(body).build(), callBack, token);
    }

    private void enqueue(final Request request, final NetCallBack callBack, final String token) {
        // Both callbacks run on an OkHttp worker thread; nothing here touches views directly, and
        // every result goes through deliverSuccess or deliverFailed.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.E(TAG, request.method() + " " + request.url() + " 失败:" + e.getMessage());
                // Connection errors, timeouts and cancellations all map to code -1 with the same
                // message.
                deliverFailed(callBack, "网络连接失败，请检查网络", -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    // The whole body is read into a String before parsing; a failure while reading
                    // is reported exactly like a connection failure.
                    body = response.body().string();
                } catch (IOException e) {
                    LogUtils.E(TAG, request.method() + " " + request.url() + " 失败:" + e.getMessage());
                    deliverFailed(callBack, "网络连接失败，请检查网络", -1);
                    return;
                } finally {
                    // Closing here releases the connection before parsing starts; code() below
                    // only reads a field of the Response and still works afterwards.
                    response.close();
                }
                LogUtils.E(TAG, request.method() + " " + request.url() + " -> " + response.code());
                handleResponse(response.code(), body, callBack, token);
            }
        });
    }

    private void handleResponse(int httpCode, String body, NetCallBack callBack, String token) {
        BaseResp resp = parseResp(body);
        // Without a parsable envelope the HTTP code stands in as the status, so an HTTP 401 with
        // an HTML body still counts as a session-out.
        int status = resp != null ? resp.getStatus() : httpCode;
        String msg = resp != null ? resp.getMsg() : null;
        // 401 is checked first so it wins over every other case: HTTP 200 with {"status":401} and
        // HTTP 401 with any body both give OnFailed(msg, 401) followed by sessionOut.
        if (httpCode == SESSION_OUT || status == SESSION_OUT) {
            deliverFailed(callBack, isEmpty(msg) ? "登录已过期，请重新登录" : msg, SESSION_OUT);
            sessionOut(token);
        } else if (resp != null && status == SUCCESS) {
            deliverSuccess(callBack, resp);
        } else if (resp != null) {
            // Any other envelope reports its own status; {"status":500,"msg":""} gives
            // OnFailed("请求失败(500)", 500).
            deliverFailed(callBack, isEmpty(msg) ? "请求失败(" + status + ")" : msg, status);
        } else {
            // With no envelope, a 2xx response with bad JSON gives code -1, while an HTTP 502
            // error page gives 502.
            deliverFailed(callBack, "服务器返回数据异常", httpCode >= 200 && httpCode < 300 ? -1 : httpCode);
        }
    }

    private BaseResp parseResp(String body) {
        try {
            // Only a JSON object with a status key counts as an envelope; arrays, primitives and
            // objects without status lead to null.
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject() && e.getAsJsonObject().has("status")) {
                return gson.fromJson(e, BaseResp.class);
            }
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            LogUtils.E(TAG, "返回格式错误:" + e.getMessage());
        }
        return null;
    }

    /**
     * 令牌失效：只对带了令牌、且仍是当前用户令牌的请求处理一次
     */
    private void sessionOut(final String token) {
        // Requests sent without a token, such as registration, never cause a logout.
        if (isEmpty(token)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                MyApplication app = MyApplication.getInstance();
                User user = app != null ? app.getCurrentUser() : null;
                // A 401 for a token that is no longer the current user's is ignored, such as one
                // from a request started before a new login.
                if (user == null || !token.equals(user.getToken())) {
                    return;
                }
                try {
                    app.sessionOut();
                } catch (RuntimeException e) {
                    // A failure inside the application's logout is logged and swallowed, so it
                    // cannot crash the main-thread handler.
                    LogUtils.E(TAG, "sessionOut失败:" + e);
                }
            }
        });
    }

    private void deliverSuccess(final NetCallBack callBack, final BaseResp resp) {
        // With a null callback the call is fire-and-forget: the response is still read, and a 401
        // still runs sessionOut.
        if (callBack == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.OnSuccess(resp);
            }
        });
    }

    private void deliverFailed(final NetCallBack callBack, final String msg, final int code) {
        if (callBack == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callBack.OnFailed(msg, code);
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Posting to the main looper keeps deliveries in the order they were posted. It also makes
        // every delivery asynchronous, even when the caller is already on the main thread, as on
        // the bad-URL path.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean isEmpty(String s) {
        // Unlike GsonUtil.isEmpty this does not trim, so a token of " " is still sent as a header.
        return s == null || s.length() == 0;
    }

    /**
     * 进度回调：百分比变化或结束时才切到主线程通知
     */
    private static class Progress {
        private final ProgressListener listener;
        /**
         * -1 means nothing has been reported yet, so the first update with a known total, at
         * percent 0, always notifies.
         */
        private int lastPercent = -1;

        Progress(ProgressListener listener) {
            this.listener = listener;
        }

        void update(final long current, final long total, final boolean done) {
            if (listener == null) {
                return;
            }
            // With current 512 and total 2048 the percent is 25, and further 25s are dropped until
            // it reaches 26; a zero or unknown total gives -1.
            int percent = total > 0 ? (int) (current * 100 / total) : -1;
            // A call with done set to true passes this filter even when its percent is unchanged.
            if (!done && percent == lastPercent) {
                return;
            }
            lastPercent = percent;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // current, total and done are captured as final copies, so the main thread
                    // reports the values from the moment of the update.
                    listener.onProgress(current, total, done);
                }
            });
        }
    }

    /**
     * 上传进度：包装请求体，统计已写出的字节
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Passing the length through keeps the Content-Length header and gives writeTo the
            // total to measure against.
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // A new Progress and counter are made on every writeTo, so if OkHttp writes the body
            // again the count starts over at zero.
            final long total = contentLength();
            final Progress progress = new Progress(listener);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // done is signalled when the written count reaches the declared length; with
                    // an unknown length of -1 the two are never equal, so no done callback comes
                    // from here.
                    progress.update(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // The counting wrapper has its own buffer, so this flush pushes its remaining bytes
            // into the real sink and produces the last progress update.
            counting.flush();
        }
    }
}
