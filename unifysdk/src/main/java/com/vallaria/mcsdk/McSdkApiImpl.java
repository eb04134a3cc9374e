package com.vallaria.mcsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.api.IChannelSpecialService;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.lifecycle.ILifecycle;
import com.vallaria.network.RequestController;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.SystemUtils;
import com.vallaria.support.utils.http.HttpUtil;
import com.vallaria.utils.SaveUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards every call and lifecycle event to one channel SDK instance chosen by channelId in
 * initApplication. That instance is set only there, so initApplication must come first. If
 * reflection fails, the exception is logged, the field stays null and later calls throw
 * NullPointerException.
 */
class McSdkApiImpl extends McSdkApi implements ILifecycle {
    private static IMcCallback sMcCallback;           //融合回调
    private static AtomicBoolean hasLoginTimeOut = new AtomicBoolean(true);
    private IChannelSdk mChannelSdk;                            //渠道实例

    public McSdkApiImpl(){
    }

    @Override
    public void initApplication(Application application) {
        Log.w("yoyo", "\n\n=======================   mc初始化   =================================");
        // Set unconditionally, even if the channel lookup below fails.
        HttpUtil.lang = "zh-CN";      //记录当前语言
        String channelClassName = "";
        try {
            // An unknown or missing id yields an empty class name, which fails in Class.forName
            // and lands in the ClassNotFoundException branch.
            String channelId = ResourceUtil.findStringByName(application, "channelId");    //获取清单文件中的渠道标识
            Log.d("yoyo","initApplication: ------channelId------"+channelId);
            channelClassName = ChannelEnum.getChannelClassName(channelId);                     //根据渠道号获取渠道实例类全类名
            Class<?> clazz = Class.forName(channelClassName);                                          //反射根据全类名获取类对象
            Log.d("yoyo","initApplication: ------channelClassName------"+channelClassName);
            // Needs a public no-argument constructor. A class that does not implement IChannelSdk
            // throws ClassCastException, which none of the catches below handle.
            mChannelSdk = (IChannelSdk) clazz.getConstructor().newInstance();                          //实例化该类并转型为IChannelSdk
            Log.d("yoyo","initApplication: ------mChannelSdk------"+mChannelSdk);
            // Runtime exceptions thrown here are not caught. Exceptions from the constructor above
            // arrive wrapped as InvocationTargetException.
            mChannelSdk.initApplication(application);                                                  //初始化全局
        } catch (ClassNotFoundException e) {
            LogUtil.e("找不到渠道类：" + channelClassName);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            LogUtil.e("找不到构造方法");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            LogUtil.e("非法访问");
            e.printStackTrace();
        } catch (InstantiationException e) {
            LogUtil.e("实例化异常");
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            LogUtil.e("调用目标异常");
            e.printStackTrace();
        }

    }

    @Override
    public void onStop(Activity activity) {
        // Lifecycle forwarding below has no null check and assumes initApplication succeeded.
        mChannelSdk.onStop(activity);
    }
    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }
    @Override
    public void onStart(Activity activity) {
        mChannelSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelSdk.onNewIntent(activity, intent);
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void init(Activity activity, IMcCallback mcCallback) {
        // Stored statically, so a second init replaces the callback for every later event,
        // including events from an earlier channel callback.
        this.sMcCallback = mcCallback;

        // Initialisation has two stages: the channel SDK first, then the aggregation server. The
        // game sees onInitSuccess only after both succeed, and onInitFail from whichever stage
        // fails.
        mChannelSdk.init(activity, new IChannelCallback() {
            @Override
            public void onInitSuccess() {
                LogUtil.i("McSdkApiImpl onInitSuccess");
                /*
                聚合平台初始化
                 */
                RequestController.getInstance().init(activity.getApplicationContext(), new OnRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        Log.d("zzzzhang", "onSuccess: 聚合初始化成功");
                        sMcCallback.onInitSuccess();
                    }

                    @Override
                    public void onFail(String message) {
                        Log.d("zzzzhang", "onFail: " + message);
                        sMcCallback.onInitFail(message);
                    }
                });
            }
            @Override
            public void onInitFail(String error) {
                LogUtil.e("McSdkApiImpl onInitFail:" + error);
                Log.d("zzzzhang", "onFail: " + error);
                sMcCallback.onInitFail(error);
            }

            @Override
            public void onLoginSuccess(ChannelLoginResult channelLoginResult) {
                // Stops the login timeout before server verification starts, so a slow server
                // check does not trigger another channel login.
                TimeOutHandler.instance.over();
                LogUtil.i("McSdkApiImpl onLoginSuccess:" + channelLoginResult.toString());

                // The channel result is verified by the aggregation server. The game receives the
                // server's LoginResult, not the channel's.
                RequestController.getInstance().login(activity.getApplicationContext(), channelLoginResult, new OnRequestListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        sMcCallback.onLoginSuccess((LoginResult) obj);
                    }

                    @Override
                    public void onFail(String message) {
                        sMcCallback.onLoginFail(message);
                    }
                });
            }

            @Override
            public void onLoginFail(String error) {
                // Stops the timeout here too; both login outcomes call over().
                TimeOutHandler.instance.over();
                LogUtil.e("onLoginFail onLoginFail:" + error);
                sMcCallback.onLoginFail(error);
            }

            /*渠道注销*/
            @Override
            public void onLogout(boolean isLogout) {
                LogUtil.i("McSdkApiImpl onLogout");
                sMcCallback.onLogout(isLogout);
            }

            @Override
            public void onChannelExit() {
                LogUtil.i("McSdkApiImpl onChannelExit");
                sMcCallback.onChannelExit();
            }

            @Override
            public void onGameExit() {
                LogUtil.i("McSdkApiImpl onGameExit");
                sMcCallback.onGameExit();
            }

            @Override
            public void onPaySuccess() {/*内购成功的情况*/
                LogUtil.i("McSdkApiImpl onPaySuccess");
                // Pay results are posted to the main thread because the channel may report them on
                // another thread. Ad callbacks below are passed on in whatever thread the channel
                // uses.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sMcCallback.onPaySuccess();
                    }
                });
            }

            @Override
            public void onPayFail(final String error) {
                LogUtil.i("McSdkApiImpl onPayFail:" + error);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sMcCallback.onPayFail(error);
                    }
                });
            }

            @Override
            public void onReward() {/*广告的回调*/
                sMcCallback.onReward();

            }

            @Override
            public void onAdPresent() {
                sMcCallback.onAdPresent();
            }

            @Override
            public void onAdDismissed() {
                sMcCallback.onAdDismissed();
            }

            @Override
            public void onAdFailed(String error) {
                sMcCallback.onAdFailed(error);
            }

            @Override
            public void onVideoStart() {
                sMcCallback.onVideoStart();
            }

            @Override
            public void onVideoSkip() {
                sMcCallback.onVideoSkip();
            }

            @Override
            public void onVideoComplete() {
                sMcCallback.onVideoComplete();
            }

            @Override
            public void onPicAdEnd() {
                sMcCallback.onPicAdEnd();
            }

            @Override
            public void onAdRequestSuccess() {
                sMcCallback.onAdRequestSuccess();
            }

            @Override
            public void onAdLoadSuccess() {
                sMcCallback.onAdLoadSuccess();
            }

            @Override
            public void onAdLoadFailed(int code, String msg) {
                sMcCallback.onAdLoadFailed(code, msg);
            }
        });    /*初始化渠道*/
    }

    @Override
    public void login(final Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登录   =================================");
        mChannelSdk.login(activity);
        // Armed after the channel login call. On timeout the runnable re-enters login, which calls
        // the channel again and arms another timeout, so each timeout starts a new attempt.
        TimeOutHandler.instance.timeout(activity, new Runnable() {/*登录超时*/
            @Override
            public void run() {
                login(activity);                //超时的情况下，重新登录
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc登出   =================================");
        mChannelSdk.logout(activity);           //退出登录，渠道的操作
    }

    /**
     * The order is created on the aggregation server from channel-specific parameters. The channel
     * payment opens only with the OrderParam the server returns.
     */
    @Override
    public void pay(final Activity activity, PayParam param) {
        Log.w("yoyo", "\n\n=======================   mc支付   =================================");
        /*
        统一通过聚合的服务器下单，获得订单号
         */
        RequestController.getInstance().pay(activity.getApplicationContext(), mChannelSdk.createOrderParam(param), new OnRequestListener() {
            @Override
            public void onSuccess(Object obj) {
                mChannelSdk.pay(activity, (OrderParam) obj);                    //拉起渠道的支付方式
            }

            @Override
            public void onFail(String message) {
                sMcCallback.onPayFail(message);
            }
        });
    }

    @Override
    public void setUserData(Activity activity, RoleParam param) {
        Log.w("yoyo", "\n\n=======================   mc上传用户数据   =================================");
        LogUtil.i("角色数据：" + param.toString());
        // The channel gets the role data first, then it is saved locally.
        mChannelSdk.setUserData(activity,param);
        SaveUtil.saveRoleParam(activity,param);
    }

    @Override
    public void exit(Activity activity) {
        Log.w("yoyo", "\n\n=======================   mc退出   =================================");
        mChannelSdk.exit(activity);
    }

    @Override
    public int getChannelId(Activity activity) {
        LogUtil.i("getChannelId000");
        String channelId = ResourceUtil.findStringByName(activity, "channelId");
        LogUtil.i("getChannelId### : channelId: " + channelId);
        // Trimmed before parsing, e.g. " 3 " gives 3 and "2003" gives 2003. A non-numeric or null
        // value throws.
        return Integer.parseInt(channelId.trim());
    }

    @Override
    public String getDeviceId(Activity activity) {
        return SystemUtils.getIMEI(activity);
    }

    @Override
    public void openGiftCenter(Context context) {
        String channelId = ResourceUtil.findStringByName(context, "channelId");
        // Only OPPO's id "3" opens the gift centre. Every other channel, including the oversea
        // OPPO, does nothing. The cast requires that channel class to implement
        // IChannelSpecialService.
        if (ChannelEnum.OPPO.getChannelId().equals(channelId)) {
            LogUtil.i("oppo openGiftCenter");
            ((IChannelSpecialService) mChannelSdk).openGiftCenter(context);/*打开礼包中心*/
        }
    }

    @Override
    public void loadAd(Activity activity) {
        Log.i("yoyo","加载广告");
        mChannelSdk.loadAd(activity);
    }

    @Override
    public void showAd(Activity activity) {
        Log.i("yoyo","显示广告");
        mChannelSdk.showAd(activity);
    }

    @Override
    public void destroyAd() {
        Log.i("yoyo","回收广告");
        mChannelSdk.destroyAd();
    }

    @Override
    public String getOaidId(Activity activity) {
        return RequestController.getInstance().getOaid();
    }

}
