/*
 * Callback pair reporting either a result object or a failure message.
 */
package com.vallaria.support.listener;

/**
 * 聚合服务器请求回调
 */
public interface OnRequestListener {
    void onSuccess(Object result);

    void onFail(String message);
}
