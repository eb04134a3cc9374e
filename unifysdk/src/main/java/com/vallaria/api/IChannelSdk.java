package com.vallaria.api;

import android.app.Activity;
import android.app.Application;

import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.lifecycle.ILifecycle;

/**
 * 渠道SDK接口
 */
public interface IChannelSdk extends ILifecycle {
    /**
     * 在Application中初始化渠道SDK
     *
     * @param application Application上下文
     */
    void initApplication(Application application);

    /**
     * 初始化渠道SDK
     *
     * @param activity      Activity上下文
     * @param channelCallBack 渠道回调
     */
    void init(Activity activity, IChannelCallback channelCallBack);

    /**
     * 登录渠道
     *
     * @param activity Activity上下文
     */
    void login(Activity activity);

    /**
     * 登出渠道
     *
     * @param activity Activity上下文
     */
    void logout(Activity activity);

    /**
     * 调用渠道支付
     *
     * @param activity Activity上下文
     * @param order    订单信息
     */
    void pay(Activity activity, OrderParam order);

    /**
     * 设置渠道用户数据
     *
     * @param activity Activity上下文
     * @param role     角色信息
     */
    void setUserData(Activity activity, RoleParam role);

    /**
     * 渠道退出
     *
     * @param activity Activity上下文
     */
    void exit(Activity activity);

    void loadAd(Activity activity);

    void showAd(Activity activity);

    void destroyAd();

    /**
     * 创建渠道订单
     *
     * @param payParam 支付参数
     * @return 订单
     */
    OrderParam createOrderParam(PayParam payParam);
}
