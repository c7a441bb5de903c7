// Stand-in for xUtils 2's HttpUtils: only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a shared worker pool with HttpURLConnection and delivers the callback on
 * the main looper. May be called from any thread.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int timeoutMillis;

    public HttpUtils() {
        this(15000);
    }

    /** The timeout is used for both connecting and reading. */
    public HttpUtils(int connTimeoutMillis) {
        this.timeoutMillis = connTimeoutMillis;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    /** Sends the params' body entity, if any, as the request body. */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
            RequestCallBack<String> callBack) {
        HttpEntity entity = params == null ? null : params.getBodyEntity();
        // Nothing is returned, so a request cannot be cancelled, unlike xUtils, whose send returns
        // an HttpHandler for that.
        EXECUTOR.execute(() -> request(method, url, entity, callBack));
    }

    private void request(HttpRequest.HttpMethod method, String url, HttpEntity entity,
            RequestCallBack<String> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMillis);
            conn.setReadTimeout(timeoutMillis);
            conn.setRequestMethod(method.name());
            if (entity != null) {
                conn.setDoOutput(true);
                Header contentType = entity.getContentType();
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType.getValue());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    entity.writeTo(out);
                }
            }
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                String text = readUtf8(conn.getInputStream());
                onMainThread(() -> callBack.onSuccess(new ResponseInfo<>(text)));
            } else {
                String reason = conn.getResponseMessage();
                String message = reason != null ? reason : "HTTP " + status;
                onMainThread(() -> callBack.onFailure(new HttpException(status, message), message));
            }
        } catch (IOException e) {
            String message = e.getMessage() != null ? e.getMessage() : e.toString();
            onMainThread(() -> callBack.onFailure(new HttpException(e), message));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
