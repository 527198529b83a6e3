/*
 * Each sendRequest reads the stored appId and accessToken on the caller's thread and passes them
 * to params.a. It then starts a new thread named "HttpClient" that POSTs params.toString() as a
 * UTF-8 form body. The result, text or null on failure, is posted to the main looper, where the
 * loading dialog of a BaseActivity context is closed and the callback runs, so callbacks run on
 * the main thread.
 */
package com.lormevio.nets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.b.a.t;
import com.lormevio.funds.BaseActivity;
import com.lormevio.funds.BaseJsonRequestCallback;
import com.lormevio.utils.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request's params, with the signed-in user's appId and accessToken, off the main
 * thread, and hands the response text back on the main thread.
 */
public final class HttpClient {

    private HttpClient() {
    }

    public static void sendRequest(final Context context, final String url, final t params,
                                   final BaseJsonRequestCallback callback) {
        // A key never stored reads as "", and that is the value passed on.
        params.a("appId", AppPrefs.get(context, "appId"));
        params.a("accessToken", AppPrefs.get(context, "accessToken"));
        // The handler is bound to the main looper, so the reply runs on the main thread wherever
        // sendRequest was called from.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = post(url, params.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog closes before the callback runs, so a callback that shows it
                        // again keeps it up; failures close it too.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).dismissLoadingDialog();
                        }
                        callback.onResponse(text);
                    }
                });
            }
        }, "HttpClient").start();
    }

    private static String post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection gets 10 s to connect and 20 s per read; a timeout is an IOException
            // and ends in null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status but 200, including other 2xx codes, yields null, exactly as a network
            // failure does.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("HttpClient", url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                final ByteArrayOutputStream text = new ByteArrayOutputStream();
                final byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                // Decoding once, after the whole body is read, keeps intact any multi-byte
                // character split across two 4096-byte reads.
                return text.toString("UTF-8");
            }
        } catch (IOException e) {
            Log.w("HttpClient", url + " failed", e);
            return null;
        } finally {
            // disconnect runs on every path, including the early null return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
