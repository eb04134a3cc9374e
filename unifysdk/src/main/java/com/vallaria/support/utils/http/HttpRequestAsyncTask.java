/*
 * Sends one HTTP request off the main thread and hands the outcome to a HttpRequestListener on the
 * main thread. A constructor fixes the payload, either a form map or a JSON string. setShowLoading
 * must be called before execute, because onPreExecute reads it. The first execute argument picks
 * the method, and doInBackground builds and sends the request. onPostExecute closes the optional
 * loading dialog, then calls the listener with a HttpResponse, or with null when an IOException
 * occurred.
 */
package com.vallaria.support.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 用HttpURLConnection发送请求，结果在主线程交给listener，失败时为null
 */
public class HttpRequestAsyncTask extends AsyncTask<String, Void, HttpResponse> {
    /**
     * 15 000 ms, used for connecting and again for each read, so a slow request can take longer
     * than 15 s in total.
     */
    private static final int TIMEOUT = 15 * 1000;
    private static final String CONTENT_TYPE_JSON = "application/json; charset=utf-8";
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=utf-8";

    /**
     * The loading dialog is only created when this is an Activity.
     */
    private Context mContext;
    private String mUrl;
    /**
     * At most one of mParams and mJson is set, depending on which constructor was used;
     * doInBackground prefers mJson when it is non-null.
     */
    private Map<String, Object> mParams;
    private String mJson;
    private Map<String, String> mHeaders;
    private HttpRequestListener mListener;
    private boolean mShowLoading;
    /**
     * Non-null only between onPreExecute and onPostExecute, and only when a dialog was actually
     * shown.
     */
    private ProgressDialog mDialog;

    public HttpRequestAsyncTask(Context context, String url, Map<String, Object> params,
                                Map<String, String> headers, HttpRequestListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mParams = params;
        this.mHeaders = headers;
        this.mListener = listener;
    }

    public HttpRequestAsyncTask(Context context, String url, String json,
                                Map<String, String> headers, HttpRequestListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mJson = json;
        this.mHeaders = headers;
        this.mListener = listener;
    }

    public void setShowLoading(boolean showLoading) {
        this.mShowLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs an Activity window, so any other context gets no dialog.
        // setCancelable(false) keeps the user from closing it before the result arrives.
        if (mShowLoading && mContext instanceof Activity) {
            mDialog = new ProgressDialog(mContext);
            mDialog.setMessage("加载中...");
            mDialog.setCancelable(false);
            mDialog.show();
        }
    }

    @Override
    protected HttpResponse doInBackground(String... methods) {
        // Only the first execute argument is used. Calling execute() with none leaves method null,
        // so it is inferred below.
        String method = methods != null && methods.length > 0 ? methods[0] : null;
        String body = null;
        String contentType = null;
        // JSON wins over form params. The JSON constructor given a null string, or the map
        // constructor given a null map, leaves body null, so no body is written.
        if (mJson != null) {
            body = mJson;
            contentType = CONTENT_TYPE_JSON;
        } else if (mParams != null) {
            body = encodeForm(mParams);
            contentType = CONTENT_TYPE_FORM;
        }
        if (TextUtils.isEmpty(method)) {
            // Example: execute() with a form map gives POST; execute() with neither payload gives
            // GET.
            method = body != null ? HttpRequestExector.REQUEST_POST : HttpRequestExector.REQUEST_GET;
        }

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // This is set before the caller's headers, so a caller entry named Accept-Language
            // replaces it, because setRequestProperty overwrites.
            if (!TextUtils.isEmpty(HttpUtil.lang)) {
                conn.setRequestProperty("Accept-Language", HttpUtil.lang);
            }
            if (mHeaders != null) {
                for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                    // Headers with null values are skipped rather than sent.
                    if (entry.getValue() != null) {
                        conn.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            if (body != null) {
                // This is set after the caller's headers, so when there is a body this
                // Content-Type overrides any that the caller supplied.
                conn.setRequestProperty("Content-Type", contentType);
                conn.setDoOutput(true);
                // The body must be written before getResponseCode, which sends the request; after
                // that the output stream can no longer be opened.
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.flush();
                out.close();
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which can be null. The
            // body is then "", so 4xx and 5xx still yield a non-null HttpResponse carrying the
            // code.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String result = in == null ? "" : read(in);
            LogUtil.i("请求 " + method + " " + mUrl + " 返回 " + code);
            return new HttpResponse(code, result);
        } catch (IOException e) {
            LogUtil.e("请求失败 " + mUrl + " : " + e.getMessage());
            // null is the only failure signal the listener gets, whether from connection, timeout
            // or malformed URL errors (MalformedURLException is an IOException).
            return null;
        } finally {
            if (conn != null) {
                // Runs after the body has been fully read, so it only releases the connection.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        // The isShowing guard covers a dialog already closed elsewhere. Clearing the field stops
        // the task from keeping the dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // Without a listener the result is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    /**
     * Builds an x-www-form-urlencoded body in the map's iteration order; values go through
     * String.valueOf and null values are skipped, so '&' only goes between written pairs. Example:
     * {a=1, b=null, c="x y"} gives "a=1&c=x+y". An empty or all-null map gives "", which is still
     * sent as an empty POST body.
     */
    private static String encodeForm(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Collects the whole stream and decodes it once at the end, so a multi-byte UTF-8 character
     * split across two 4096-byte reads still decodes correctly. The stream is closed even when a
     * read fails.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        try {
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
