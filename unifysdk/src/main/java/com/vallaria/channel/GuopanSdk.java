/*
 * Adapts the channel's IGPApi to the IChannelSdk contract: init reads the app id and key from
 * resources, obtains the API object asynchronously, initialises it and reports the outcome to the
 * IChannelCallback. Login results from both game-started logins and the SDK's own relogin after
 * logout flow through the shared mUserObsv, which packs the token and uin into a
 * ChannelLoginResult. Payment, role reporting and exit turn the shared bean classes into channel
 * structures and map result codes back to callback methods. Most lifecycle hooks are forwarded
 * only once the API object exists, and ad requests fail at once.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

import java.util.TreeMap;

public class GuopanSdk implements IChannelSdk {

    /**
     * Set in init and used by every result path; the inner-event observer uses init's callback
     * parameter instead, which is the same object.
     */
    private IChannelCallback mCallBack;
    /**
     * Looked up by resource name at init and passed straight to initSdk; a wrong value shows up
     * only as a nonzero init code.
     */
    private String appid;
    private String appkey;
    /**
     * Null until the factory callback delivers it. The lifecycle hooks check for null, but login,
     * logout, pay, setUserData and exit use it directly, so they must run only after
     * onInitSuccess.
     */
    private IGPApi mIGPApi;
    private Activity activity;

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void init(final Activity activity, final IChannelCallback callback) {
        mCallBack = callback;
        this.activity = activity;
        appid = ResourceUtil.findStringByName(activity, "guopanAppId");
        appkey = ResourceUtil.findStringByName(activity, "guopanAppKey");
        // The API object arrives in this callback, so init returns before the result is known and
        // success or failure is reported later.
        GPApiFactory.getGPApiForMarshmellow(activity, new Callback() {
            @Override
            public void onCallBack(IGPApi api) {
                mIGPApi = api;
                mIGPApi.initSdk(activity, appid, appkey, new IGPSDKInitObsv() {
                    @Override
                    public void onInitFinish(GPSDKInitResult gpsdkInitResult) {
                        // Code 0 means success; any other code is passed to onInitFail as text,
                        // e.g. "init code: 3".
                        if (gpsdkInitResult.mInitErrCode == 0) {
                            mCallBack.onInitSuccess();
                            // onCreate and the logout observer are set up only on success, after
                            // the game has been told init succeeded.
                            mIGPApi.onCreate(activity);
                            mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                                @Override
                                public void onSdkLogout() {
                                    //SDK内注销：通知游戏后重新发起登录
                                    callback.onLogout(true);
                                    // Relaunches login through the shared mUserObsv, so the new
                                    // result reaches the game as onLoginSuccess or onLoginFail,
                                    // just like a game-started login.
                                    mIGPApi.login(activity.getApplication(), mUserObsv);
                                }

                                @Override
                                public void onSdkSwitchAccount() {

                                }
                            });
                        } else {
                            mCallBack.onInitFail("init code: " + gpsdkInitResult.mInitErrCode);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void login(Activity activity) {
        // Uses the Application context; the result comes back later in mUserObsv, not from this
        // call.
        mIGPApi.login(activity.getApplication(), mUserObsv);
    }

    @Override
    public void logout(Activity activity) {
        mIGPApi.logout();
        // The game is told at once with isSDK false, without waiting for any result from the
        // channel.
        mCallBack.onLogout(false);
    }

    @Override
    public void pay(Activity activity, OrderParam order) {
        PayParam payParam = order.getPayParam();
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mItemName = payParam.getProductName();
        payment.mPaymentDes = payParam.getProductDesc();//订单描述
        // The price is divided by 100 as a float, e.g. 650 becomes 6.5; the rate of 10 is fixed
        // for every order.
        payment.mItemPrice = payParam.getPrice() / 100f;
        payment.mItemCount = payParam.getCount();  //购买商品个数
        payment.mCurrentActivity = activity;
        // The order id carried in OrderParam is the serial number sent to the channel.
        payment.mSerialNumber = order.getMcOrderId();
        payment.mItemId = payParam.getProductId() + "";  //游戏物品id
        payment.mReserved = payParam.getExtend();
        payment.mPlayerId = payParam.getRoleID(); //游戏角色id
        payment.mPlayerNickName = payParam.getRoleName(); //游戏角色名字
        payment.mServerId = payParam.getServerID();  //游戏服务器ID
        payment.mServerName = payParam.getServerName(); //游戏服务器名字
        payment.mRate = 10f;
        mIGPApi.buy(payment, new IGPPayObsv() {
            @Override
            public void onPayFinish(GPPayResult gpPayResult) {
                // Only code 0 is success; any other code reports the whole result's toString as
                // the failure message.
                switch (gpPayResult.mErrCode) {
                    case 0:
                        mCallBack.onPaySuccess();
                        break;
                    default:
                        mCallBack.onPayFail(gpPayResult.toString());
                        break;
                }
            }
        });
    }

    @Override
    public void setUserData(Activity activity, RoleParam role) {
        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();
        // 100: 默认上报类型, 102: 创建角色, 101: 角色升级
        gpsdkPlayerInfo.mType = 100;
        // Types other than create-role and level-up, such as custom, enterServer, exitServer or
        // null, keep 100; e.g. TYPE_LEVEL_UP gives 101.
        if (RoleParam.TYPE_CREATE_ROLE.equals(role.getType())) {
            gpsdkPlayerInfo.mType = 102;
        } else if (RoleParam.TYPE_LEVEL_UP.equals(role.getType())) {
            gpsdkPlayerInfo.mType = 101;
        }
        // Numbers and the role id become strings by concatenation, so a level of 5 is sent as "5";
        // the balance stays an int.
        gpsdkPlayerInfo.mGameLevel = role.getRoleLevel() + ""; //游戏角色等级
        gpsdkPlayerInfo.mPlayerId = role.getRoleId() + "";  //游戏角色id
        gpsdkPlayerInfo.mPlayerNickName = role.getRoleName();   //游戏角色名字
        gpsdkPlayerInfo.mServerId = role.getServerId() + ""; //游戏服务器id
        gpsdkPlayerInfo.mServerName = role.getServerName();//游戏服务器名字
        gpsdkPlayerInfo.mBalance = role.getBalanceNum();  //游戏货币余额
        gpsdkPlayerInfo.mGameVipLevel = role.getVipLevel() + ""; //vip等级
        gpsdkPlayerInfo.mPartyName = role.getPartyName();               //公会名称

        Log.d("setUserData", "setUserData: 创建角色调用");

        // The upload result is only logged, and the game receives no callback either way.
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, new IGPUploadPlayerInfoObsv() {
            @Override
            public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
                Log.d("setUserData", "setUserData: 上传" + gpUploadPlayerInfoResult.mResultCode);
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        mIGPApi.exit(new IGPExitObsv() {
            @Override
            public void onExitFinish(GPExitResult gpExitResult) {
                // Only result code 1 notifies the game; any other code returns without a callback.
                switch (gpExitResult.mResultCode) {
                    case 1:
                        //通知游戏渠道已退出
                        mCallBack.onChannelExit();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void loadAd(Activity activity) {
        // The channel has no ads, so both calls fail at once, within the call: loading with status
        // -1, showing with a message.
        mCallBack.onAdLoadFailed(-1, "果盘渠道没有广告");
    }

    @Override
    public void showAd(Activity activity) {
        mCallBack.onAdFailed("果盘渠道没有广告");
    }

    @Override
    public void destroyAd() {
        //没有广告需要回收
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        // No channel order data is made here; the pay parameters are wrapped with a null second
        // argument.
        return new OrderParam(payParam, null);
    }

    @Override
    public void onRestart(Activity activity) {
        // Lifecycle calls that come before the API object arrives are dropped rather than queued.
        if (mIGPApi != null) {
            mIGPApi.onRestart(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (mIGPApi != null) {
            mIGPApi.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (mIGPApi != null) {
            mIGPApi.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (mIGPApi != null) {
            mIGPApi.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (mIGPApi != null) {
            mIGPApi.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mIGPApi != null) {
            mIGPApi.onDestroy(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (mIGPApi != null) {
            // Only the activity is forwarded; the intent itself is not passed to the channel API.
            mIGPApi.onNewIntent(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mIGPApi != null) {
            mIGPApi.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Permission results are not forwarded to the channel.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Shared by login and the SDK-logout relogin, so both report through the same path.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult gpUserResult) {
            switch (gpUserResult.mErrCode) {
                case 0: { //登录成功
                    String token = mIGPApi.getLoginToken();
                    String game_uin = mIGPApi.getLoginUin();
                    ChannelLoginResult channelLoginResult = new ChannelLoginResult();
                    // TreeMap keeps keys sorted, so the channel data iterates as game_uin and then
                    // token.
                    TreeMap<String, Object> channelData = new TreeMap<String, Object>();
                    channelData.put("token", token);
                    channelData.put("game_uin", game_uin);
                    channelLoginResult.setChannelData(channelData);
                    mCallBack.onLoginSuccess(channelLoginResult);
                    break;
                }
                case 1: { //登录失败
                    LogUtil.i("登录回调:" + "登录失败");
                    // Code 1 reports the result's mExt text as the reason; any other code is
                    // ignored and the game gets no login callback.
                    mCallBack.onLoginFail(gpUserResult.mExt);
                    break;
                }
                default:
                    break;
            }
        }
    };
}
