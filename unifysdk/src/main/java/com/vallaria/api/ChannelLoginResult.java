/*
 * Carries a channel's login outcome to the aggregation server. The caller fills channelData.
 * RequestController.login then sets the channel id and app id on this same object, signs it,
 * stores the sign here and reads these values back to build the request body.
 */
package com.vallaria.api;

import java.util.TreeMap;

/**
 * 渠道登录结果，交给聚合服务器校验
 */
public class ChannelLoginResult {
    private String userName;
    /**
     * The login step converts this map to one JSON string, and that string is both sent as
     * channelData and placed in the signature.
     */
    private TreeMap<String, Object> channelData;    //渠道返回的登录数据
    private String channelId;                       //渠道id
    private String mcAppId;                         //聚合appId
    /**
     * Stays null until login computes the MD5 sign and stores it here.
     */
    private String sign;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public TreeMap<String, Object> getChannelData() {
        return channelData;
    }

    public void setChannelData(TreeMap<String, Object> channelData) {
        this.channelData = channelData;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getMcAppId() {
        return mcAppId;
    }

    public void setMcAppId(String mcAppId) {
        this.mcAppId = mcAppId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "ChannelLoginResult{" +
                "userName='" + userName + '\'' +
                ", channelData=" + channelData +
                ", channelId='" + channelId + '\'' +
                ", mcAppId='" + mcAppId + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
