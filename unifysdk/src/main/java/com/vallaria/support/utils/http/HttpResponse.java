/*
 * Holds a request's HTTP status code and decoded body text, as built by HttpRequestAsyncTask.
 */
package com.vallaria.support.utils.http;

/**
 * 网络请求结果
 */
public class HttpResponse {
    private int code;           //状态码
    private String result;      //返回内容

    public HttpResponse(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
