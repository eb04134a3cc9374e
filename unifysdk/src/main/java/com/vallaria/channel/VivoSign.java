/*
 * Builds the vivo pay request from an OrderBean. Seven order fields are collected in a TreeMap,
 * joined and hashed into a signature. The same values, plus openId and the role fields, are then
 * copied into a VivoPayInfo.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.vallaria.channel.bean.OrderBean;
import com.vallaria.channel.bean.RoleInfoBean;
import com.vallaria.support.utils.MD5Util;
import com.vallaria.support.utils.ResourceUtil;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * vivo 支付信息与签名
 */
public class VivoSign {

    /**
     * 由订单、openId 和 vivoAppId 生成支付信息。签名：订单参数按名排序，去掉空值，
     * 以 key=value 用 & 连接，末尾加 & 与 vivoAppKey，取 MD5。
     */
    public static VivoPayInfo createPayInfo(Activity activity, String openId, OrderBean orderBean) {
        // TreeMap iterates by key, so the loop visits appId, cpOrderNumber, extInfo, notifyUrl,
        // orderAmount, productDesc and productName in that order. productDesc comes before
        // productName even though it is inserted later.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("appId", ResourceUtil.findStringByName(activity, "vivoAppId"));
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productName", orderBean.getProductName());
        params.put("productDesc", orderBean.getProductDesc());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A pair with an empty or null value is skipped, key included. With appId "1",
            // cpOrderNumber "o" and every other value empty, the string is
            // "appId=1&cpOrderNumber=o&" followed by the key.
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // The key follows the trailing & of the last pair. It is used only for the hash and is not
        // copied into payInfo.
        sb.append(ResourceUtil.findStringByName(activity, "vivoAppKey"));

        VivoPayInfo payInfo = new VivoPayInfo();
        payInfo.appId = params.get("appId");
        payInfo.cpOrderNumber = orderBean.getCpOrderNumber();
        payInfo.extInfo = orderBean.getExtInfo();
        payInfo.notifyUrl = orderBean.getNotifyUrl();
        payInfo.orderAmount = orderBean.getOrderAmount();
        payInfo.productName = orderBean.getProductName();
        payInfo.productDesc = orderBean.getProductDesc();
        payInfo.openId = openId;
        payInfo.vivoSignature = MD5Util.MD5(sb.toString());
        // No null check is made here, so an OrderBean built without role info throws at the next
        // line.
        RoleInfoBean role = orderBean.getRoleInfoBean();
        payInfo.balance = role.getRoleBalance();
        payInfo.vipLevel = role.getRoleVip();
        payInfo.roleLevel = role.getRoleLevel();
        payInfo.party = role.getParty();
        payInfo.roleId = role.getRoleId();
        payInfo.roleName = role.getRoleName();
        // The role's server id is what fills serverName.
        payInfo.serverName = role.getRoleServerId();
        return payInfo;
    }
}
