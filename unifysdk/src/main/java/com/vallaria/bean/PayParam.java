/*
 * Builder of purchase details. Each setter returns this so calls can be chained, and pay reads the
 * getters to build the create-order request.
 */
package com.vallaria.bean;

/**
 * 支付参数
 */
public class PayParam {
    /**
     * Defaults to 0 when never set, which makes pay's money total 0.
     */
    private int count;              //购买数量
    /**
     * Unit price. Pay sends price times count as money, so a price of 6 and a count of 3 give 18.
     * Both are int, so the product is int arithmetic and very large values wrap around.
     */
    private int price;              //单价
    private String serverName;
    private String serverID;
    private String roleName;
    private String roleID;
    private String productDesc;
    private String productName;
    /**
     * Pay sends this through String.valueOf, so an unset id goes out as "0".
     */
    private int productId;
    /**
     * Pay sends this unchanged under the name extension.
     */
    private String extend;          //透传参数

    public int getCount() {
        return count;
    }

    public PayParam setCount(int count) {
        this.count = count;
        return this;
    }

    public int getPrice() {
        return price;
    }

    public PayParam setPrice(int price) {
        this.price = price;
        return this;
    }

    public String getServerName() {
        return serverName;
    }

    public PayParam setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public String getServerID() {
        return serverID;
    }

    public PayParam setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public String getRoleName() {
        return roleName;
    }

    public PayParam setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public String getRoleID() {
        return roleID;
    }

    public PayParam setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public PayParam setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public String getProductName() {
        return productName;
    }

    public PayParam setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public int getProductId() {
        return productId;
    }

    public PayParam setProductId(int productId) {
        this.productId = productId;
        return this;
    }

    public String getExtend() {
        return extend;
    }

    public PayParam setExtend(String extend) {
        this.extend = extend;
        return this;
    }
}
