/*
 * Stand-in for xUtils 2's HttpUtils, which no registry serves: send() makes the request with
 * HttpURLConnection on a background thread (so the JVM's http.proxyHost/http.proxyPort apply) and
 * calls the RequestCallBack on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    // GET/POST 缓存开关: nothing is cached, the switches are only kept
    public static final HttpCache sHttpCache = new HttpCache();

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HttpUtils");
        t.setDaemon(true);
        return t;
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing, so a request cannot be cancelled, and only String callbacks are accepted;
     * xUtils 2's generic send returns an HttpHandler.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        mHandler.post(callBack::onStart);
        sExecutor.execute(() -> {
            try {
                request(method, url, params, callBack);
            } catch (Exception e) {
                mHandler.post(() -> callBack.onFailure(new HttpException(e.toString(), e), e.toString()));
            }
        });
    }

    private void request(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<String> callBack) throws Exception {
        // This stub sends only the body parameters, while xUtils 2 would also send the headers and
        // query-string parameters set on RequestParams.
        Map<String, Object> fields = params == null
                ? Collections.<String, Object>emptyMap() : params.getBodyParams();
        boolean multipart = false;
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            multipart |= e.getValue() instanceof File;
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        boolean get = method == HttpRequest.HttpMethod.GET;
        String target = get && form.length() > 0 ? url + (url.contains("?") ? "&" : "?") + form : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        try {
            if (!get) {
                byte[] body;
                if (multipart) {
                    String boundary = "----xUtils" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (Map.Entry<String, Object> e : fields.entrySet()) {
                        Object value = e.getValue();
                        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
                        if (value instanceof File) {
                            head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
                        }
                        out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                        out.write(value instanceof File ? Files.readAllBytes(((File) value).toPath())
                                : String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    }
                    out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                    body = out.toByteArray();
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = form.toString().getBytes(StandardCharsets.UTF_8);
                }
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
                final long total = body.length;
                // Upload progress is reported once, after the whole body is written, rather than
                // as it streams, as xUtils 2 reports it.
                mHandler.post(() -> callBack.onLoading(total, total, true));
            }
            final int code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            final String result = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            final String reason = code + " " + conn.getResponseMessage();
            if (code >= 300) {
                mHandler.post(() -> callBack.onFailure(new HttpException(reason, null), reason));
            } else {
                mHandler.post(() -> callBack.onSuccess(new ResponseInfo<String>(result)));
            }
        } finally {
            conn.disconnect();
        }
    }

    public static class HttpCache {

        private final Map<HttpRequest.HttpMethod, Boolean> mEnabled =
                new EnumMap<HttpRequest.HttpMethod, Boolean>(HttpRequest.HttpMethod.class);

        public void setEnabled(HttpRequest.HttpMethod method, boolean enabled) {
            mEnabled.put(method, enabled);
        }
    }
}
