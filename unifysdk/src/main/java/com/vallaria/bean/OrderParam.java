/*
 * One object serves as both order request and result. The caller supplies payParam and extraParam,
 * and pay sends them. On a success status, pay writes the server's order id, callback address,
 * presigned data and channel product id into this same instance before passing it to onSuccess.
 */
package com.vallaria.bean;

/**
 * 订单参数，下单后由聚合服务器补全
 */
public class OrderParam {
    private PayParam payParam;
    private String extraParam;          //渠道额外参数
    /**
     * Stays null until pay's success callback sets it, so read it only after onSuccess.
     */
    private String mcOrderId;           //聚合订单号
    private String payNotifyUrl;        //支付回调地址
    private String extraResult;         //服务器返回的预签名数据
    private String channelProductId;    //渠道商品id

    public OrderParam(PayParam payParam, String extraParam) {
        this.payParam = payParam;
        this.extraParam = extraParam;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getMcOrderId() {
        return mcOrderId;
    }

    public void setMcOrderId(String mcOrderId) {
        this.mcOrderId = mcOrderId;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public String getExtraResult() {
        return extraResult;
    }

    public void setExtraResult(String extraResult) {
        this.extraResult = extraResult;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }
}
