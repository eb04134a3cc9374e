/*
 * Single-method callback that receives the outcome of an HTTP request as an HttpResponse.
 */
package com.vallaria.support.listener;

import com.vallaria.support.utils.http.HttpResponse;

/**
 * 网络请求回调，请求失败时response为null
 */
public interface HttpRequestListener {
    void onResponse(HttpResponse response);
}
