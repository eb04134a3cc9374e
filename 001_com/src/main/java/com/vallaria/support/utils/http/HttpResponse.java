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

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", result='" + result + '\'' +
                '}';
    }
}
