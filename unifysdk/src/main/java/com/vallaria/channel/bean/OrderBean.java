/*
 * Input to VivoSign.createPayInfo. Every field is set once in the constructor and only read
 * through getters, and the role fields are kept in a separate RoleInfoBean.
 */
package com.vallaria.channel.bean;

/**
 * vivo 支付的订单信息
 */
public class OrderBean {
    private String cpOrderNumber;   //聚合订单号
    private String extInfo;         //透传字段
    private String notifyUrl;       //支付回调地址
    /**
     * Held as a string. VivoSign signs it and sends it exactly as given, with no conversion.
     */
    private String orderAmount;     //金额（分）
    private String productName;
    private String productDesc;
    /**
     * createPayInfo reads this without a null check, so it must be supplied.
     */
    private RoleInfoBean roleInfoBean;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productName, String productDesc, RoleInfoBean roleInfoBean) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productName = productName;
        this.productDesc = productDesc;
        this.roleInfoBean = roleInfoBean;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public RoleInfoBean getRoleInfoBean() {
        return roleInfoBean;
    }
}
