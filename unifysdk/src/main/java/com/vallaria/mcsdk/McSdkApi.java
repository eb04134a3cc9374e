package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;

import com.vallaria.api.IChannelSpecialService;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;

/**
 * @Description OpenSdk向开发者提供的所有接口定义类，Api类，相当于直接给开发者用的SDK
 */
public abstract class McSdkApi implements ILifecycle, IChannelSpecialService {

    /**
     * Holds the single McSdkApiImpl. All callers share this one instance and its channel SDK.
     */
    private static volatile McSdkApi mcSdkApi;
    /**
     * Protected so only subclasses construct it; games obtain the instance through getInstance.
     */
    protected McSdkApi() { }

    /**
     * 获得单例对象
     *
     * @return 对象自身
     */
    public static McSdkApi getInstance() {
        // Checked again inside the lock so two threads racing here create only one instance.
        if (mcSdkApi == null) {
            synchronized (McSdkApi.class) {
                if (mcSdkApi == null) {
                    mcSdkApi = new McSdkApiImpl();
                }
            }
        }
        // Always a McSdkApiImpl. Its initApplication must run before any other method, since every
        // call goes to the channel instance created there.
        return mcSdkApi;
    }

    /**
     * 初始化渠道sdk
     * 采用反射机制，根据渠道标识符实例化出执行类
     * @param application 游戏启动对象
     */
    public abstract void initApplication(Application application);

    /**
     * 初始化sdk，必要操作
     * 初始化聚合SDK
     * @param activity 游戏启动对象
     */
    public abstract void init(Activity activity, IMcCallback mcCallback);

    /**
     * 渠道sdk的登录
     * 初始化完成之后登录
     * @param activity 游戏启动对象
     */
    public abstract void login(Activity activity);

    /**
     * 退出登录
     * @param activity 游戏启动对象
     */
    public abstract void logout(Activity activity);

    /**
     * 支付
     * 先通过聚合服务器下单，然后调用渠道的pay
     * @param activity 游戏启动对象
     * @param payParam 支付信息参数
     */
    public abstract void pay(Activity activity, PayParam payParam);


    /**
     * 上传账号角色数据
     * @param activity 游戏启动对象
     * @param roleParam 角色信息参数
     */
    public abstract void setUserData(Activity activity,RoleParam roleParam);

    /**
     * 退出游戏
     * @param activity 游戏启动对象
     */
    public abstract void exit(Activity activity);
    /**
     * 获取渠道id
     *
     * @param activity 游戏启动对象
     * @return 返回渠道id
     */
    public abstract int getChannelId(Activity activity);

    /**
     * 手机串号，此方法是获取游戏的手机串号
     *
     * @param activity 游戏启动对象
     */
    public abstract String getDeviceId(Activity activity);

    /**
     * 用来获取oaid
     *
     * @param activity 游戏启动对象
     */
    public abstract String getOaidId(Activity activity);

    /**
     * 加载广告
     * @param activity 游戏启动对象
     */
    public abstract void loadAd(Activity activity);

    /**
     * 显示广告
     * @param activity 游戏启动对象
     */
    public abstract void showAd(Activity activity);

    /**
     * 回收广告
     */
    public abstract void destroyAd();
}
