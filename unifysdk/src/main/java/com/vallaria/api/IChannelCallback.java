package com.vallaria.api;

/**
 * 渠道回调
 */
public interface IChannelCallback {
    /**
     * 初始化成功
     */
    void onInitSuccess();

    /**
     * 初始化失败
     *
     * @param msg 错误信息
     */
    void onInitFail(String msg);

    /**
     * 登录成功
     *
     * @param channelLoginResult 渠道登录信息
     */
    void onLoginSuccess(ChannelLoginResult channelLoginResult);

    /**
     * 登录失败
     *
     * @param msg 错误信息
     */
    void onLoginFail(String msg);

    /**
     * 支付成功
     */
    void onPaySuccess();

    void onAdRequestSuccess();

    void onAdLoadSuccess();

    void onAdLoadFailed(int status, String msg);

    void onAdDismissed();

    void onAdPresent();

    void onAdFailed(String msg);

    void onPicAdEnd();

    /**
     * 支付失败
     *
     * @param msg 错误信息
     */
    void onPayFail(String msg);

    /**
     * 渠道退出
     */
    void onChannelExit();

    /**
     * 游戏退出
     */
    void onGameExit();

    /**
     * 注销登录
     *
     * @param isSDK 是否为SDK发起的注销
     */
    void onLogout(boolean isSDK);

    /**
     * 视频广告开始播放
     */
    void onVideoStart();

    /**
     * 视频广告播放完成
     */
    void onVideoComplete();

    /**
     * 跳过视频广告
     */
    void onVideoSkip();

    /**
     * 视频广告奖励
     */
    void onReward();
}
