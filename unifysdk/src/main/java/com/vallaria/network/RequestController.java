/*
 * Sends the SDK's server calls for initialisation, login, order creation, balance reporting and
 * payment verification, each as a JSON body holding data and sign posted through
 * HttpRequestExector, and reports the outcome to an OnRequestListener. init must run first,
 * because its initRequest step loads the app id and key from resources into fields that login, pay
 * and notifyResult read for signing. login saves the returned token, and pay, notifyResult and
 * payVerify send it back as the authorization header. Every response is read the same way:
 * statusCode 1 means success, while any other status, an empty body, a null response or unparsable
 * JSON means failure.
 */
package com.vallaria.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vallaria.api.ChannelLoginResult;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.TencentBalance;
import com.vallaria.constants.RequestUrl;
import com.vallaria.oaid.DemoHelper;
import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.listener.OnRequestListener;
import com.vallaria.support.utils.JsonUtil;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.MD5Util;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.StringUtil;
import com.vallaria.support.utils.SystemUtils;
import com.vallaria.support.utils.http.HttpRequestExector;
import com.vallaria.support.utils.http.HttpResponse;
import com.vallaria.utils.CrashHandler;
import com.vallaria.utils.EmulatorUtils;
import com.vallaria.utils.IMEIUtil;
import com.vallaria.utils.ParamUtils;
import com.vallaria.utils.SaveUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by every request; callers obtain it through getInstance because the
 * constructor is private.
 */
public class RequestController {
    private static final String TAG = "zhang";

    /**
     * Kept in a static field so every caller works with the same app id, key and advertising ID.
     */
    private static RequestController sInstance;
    /**
     * Filled by initRequest from the appId resource, falling back to mcAppId when that is empty;
     * login sends and signs it, so login depends on init having reached that step.
     */
    private String mcAppId;
    /**
     * Secret appended to each signature string before hashing. initRequest loads it from appkey,
     * else mcAppkey, and payVerify reloads it from appkey when it is still empty.
     */
    private String key;
    /**
     * Set from the OAID callback in init, or filled lazily by login through its fallback chain. It
     * stays empty until one of those runs, and getOaid exposes it.
     */
    private String oaid = "";

    private RequestController() {
    }

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static RequestController getInstance() {
        if (sInstance == null) {
            synchronized (RequestController.class) {
                sInstance = new RequestController();
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param context
     * @param requestListener
     */
    public void init(final Context context, final OnRequestListener requestListener) {
        Log.d(TAG, "init: 初始化请求--");
        // Loads the native library that the OAID lookup needs before DemoHelper is created; if the
        // library is absent, loadLibrary throws and init stops here.
        System.loadLibrary("msaoaidsec");//加载OAID依赖的库
        CrashHandler.getInstance().init(context);
        //判断是否是模拟器信息 使用这个模块
        boolean isSimulator = EmulatorUtils.checkSimulator(context);
        Log.d(TAG, "onRequest: -----  " + isSimulator);
        // On an emulator the request goes out at once with no advertising ID. Otherwise it waits
        // for DemoHelper to deliver device IDs, so the listener may be called well after init
        // returns.
        if (isSimulator) {
            // Passing an empty string makes initRequest send the placeholder "can't get" as
            // advertiseID.
            initRequest(context, "", requestListener);
        } else {
            DemoHelper demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(final String ids) {
                    // Posting to the main looper runs the oaid assignment and the init request on
                    // the main thread, whichever thread delivers the IDs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Stored so a later login reuses this ID instead of running its own
                            // fallback chain.
                            oaid = ids;
                            initRequest(context, ids, requestListener);
                            Log.d(TAG, "init: ids--");
                        }
                    });
                }
            });
            // The request is sent only from onIdsValid; if that callback never fires, no init
            // request is made and the listener is not notified.
            demoHelper.getDeviceIds(context);
        }

        Log.d(TAG, "init: ................");
    }

    /**
     * 这个里面有可能会获取不到东西
     *
     * @param context
     * @param requestListener
     */
    private void initRequest(final Context context, String advertiseID, final OnRequestListener requestListener) {
        // Substitutes a placeholder so the server always receives a non-empty advertiseID; for
        // example, the emulator path's empty string becomes "can't get".
        if (advertiseID.isEmpty()) {
            advertiseID = "can't get";
        }
        // Resource strings supply the channel, app id and key. mcAppId and mcAppkey are alternate
        // resource names used only when appId or appkey is empty.
        String channelId = ResourceUtil.findStringByName(context, "channelId");
        mcAppId = ResourceUtil.findStringByName(context, "appId");
        key = ResourceUtil.findStringByName(context, "appkey");
        if (TextUtils.isEmpty(mcAppId)) {
            mcAppId = ResourceUtil.findStringByName(context, "mcAppId");
        }
        if (TextUtils.isEmpty(key)) {
            key = ResourceUtil.findStringByName(context, "mcAppkey");
        }
        LogUtil.e("/yoyo", "mcAppId----" + mcAppId);

        //获取手机信息
        String imei = SystemUtils.getIMEI(context);
        JSONObject dataObject = null;
        try {
            // Device ID chain: the IMEI, then SystemUtils.getUUID, then an ID stored in
            // mcdevice.xml, then a new random UUID that is written there so later runs and login
            // send the same value.
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = SystemUtils.getUUID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //获取为空的话 重新获取数据
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei", "");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();
                        // commit writes synchronously, so the value is saved before the request is
                        // built.
                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The payload fields mirror the name=value pairs that are signed below, including the
            // diviceId spelling.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("masterId", channelId);
            jsonObject.put("appId", mcAppId);
            jsonObject.put("diviceId", imei);
            jsonObject.put("advertiseID", advertiseID);

            LogUtil.e("/yoyo", "mcAppkey----" + (TextUtils.isEmpty(key) ? "empty" : "***"));
            // The signature string is the name=value pairs in alphabetical key order, joined with
            // no separator, followed by the key and then MD5-hashed. For example, advertiseID "X",
            // appId "A1", diviceId "D", masterId "M" and key "K" give
            // "advertiseID=XappId=A1diviceId=DmasterId=MK".
            StringBuffer sb = new StringBuffer();
            //aoid 判断一下
            if (!TextUtils.isEmpty(advertiseID)) {
                sb.append("advertiseID=" + advertiseID);
            }
            sb.append("appId=" + mcAppId);
            if (imei != null) {
                sb.append("diviceId=" + imei);
            }
            sb.append("masterId=" + channelId);
            // Logged before the key is appended, so the log shows only the pairs.
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);

            Log.d(TAG, TextUtils.isEmpty(advertiseID) ? "aoid 为空 --" : "aoid 不为空 --");
            String sign = MD5Util.MD5(sb.toString());
            dataObject = new JSONObject();
            dataObject.put("data", jsonObject);
            dataObject.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Success calls onSuccess(null). Failure passes the server's msg, or a fixed retry message
        // when the response is null, the body is empty or the JSON cannot be parsed.
        HttpRequestExector exector = new HttpRequestExector(context, RequestUrl.INIT_URL, dataObject.toString(), new HttpRequestListener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response != null) {
                    String result = response.getResult();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            Log.d(TAG, "init: result--" + obj.optString("msg"));
                            // optInt yields 0 when statusCode is missing, which falls into the
                            // failure branch.
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                if (requestListener != null)
                                    requestListener.onSuccess(null);
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }
                        } else {
                            requestListener.onFail("初始化异常，请稍后再试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFail("初始化异常，请稍后再试");
                    }
                } else {
                    requestListener.onFail("初始化异常，请稍后再试");
                }
            }
        });
        exector.execute();

    }

    /**
     * 登陆
     *
     * @param context
     * @param channelResult   渠道返回的数据
     * @param requestListener
     */
    public void login(final Context context, final ChannelLoginResult channelResult, final OnRequestListener requestListener) {
        JSONObject dataObject;
        try {
            // Mutates channelResult by setting its channel id, app id and sign, and serialises its
            // channelData map into a JSON string that is both sent and signed.
            channelResult.setChannelId(ResourceUtil.findStringByName(context, "channelId"));
            channelResult.setMcAppId(mcAppId);
            String channelData = JsonUtil.mapToJson(channelResult.getChannelData());
            JSONObject jsonObject = new JSONObject();

            // Same device ID chain as initRequest, reading and writing the same mcdevice.xml
            // entry, so both requests report one ID once it is stored.
            String imei = SystemUtils.getIMEI(context);
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = SystemUtils.getUUID(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //获取为空的话 重新获取数据
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei", "");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();
                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // advertiseID: the OAID kept from init, else the IMEI of slot 0, else the MAC address
            if (TextUtils.isEmpty(oaid)) {
                // Because the fallback is written back into the field, getOaid and later logins
                // return it too; "can't get" is stored when every source is empty.
                oaid = IMEIUtil.getImeiOnly(context, 0);
                if (TextUtils.isEmpty(oaid)) {
                    oaid = IMEIUtil.getLocalMacAddressFromIp();
                    if (TextUtils.isEmpty(oaid))
                        oaid = "can't get";
                }
            }

            jsonObject.put("diviceId", imei);
            jsonObject.put("appId", mcAppId);
            jsonObject.put("channelData", channelData);
            jsonObject.put("advertiseID", oaid);
            jsonObject.put("masterId", channelResult.getChannelId());

            // Same signing scheme as init, with advertiseID, appId, channelData, diviceId and
            // masterId in that order, then the key.
            StringBuffer sb = new StringBuffer();
            // Unlike initRequest, advertiseID is appended unconditionally; oaid is non-empty at
            // this point after the fallback above.
            sb.append("advertiseID=" + oaid);
            sb.append("appId=" + channelResult.getMcAppId());
            sb.append("channelData=" + channelData);
            if (imei != null) {
                sb.append("diviceId=" + imei);
            }

            sb.append("masterId=" + channelResult.getChannelId());
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);

            // The sign is stored on channelResult as well as sent, so the caller can read it
            // afterwards.
            channelResult.setSign(MD5Util.MD5(sb.toString()));

            dataObject = new JSONObject();
            dataObject.put("data", jsonObject);
            dataObject.put("sign", channelResult.getSign());
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            // On a JSON error the method returns without calling the listener.
            return;
        }

        HttpRequestExector exector = new HttpRequestExector(context, RequestUrl.LOGIN_URL, dataObject.toString(), new HttpRequestListener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response != null) {
                    String result = response.getResult();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                // A successful response carries token and accountId in its data
                                // object. The token is stored before the caller is notified, and
                                // pay, notifyResult and payVerify read it back through
                                // SaveUtil.getMcToken.
                                JSONObject dataObj = (JSONObject) obj.opt("data");
                                String token = dataObj.optString("token");
                                String cpUid = dataObj.optString("accountId");

                                SaveUtil.saveMcToken(context, token);

                                if (requestListener != null) {
                                    requestListener.onSuccess(new LoginResult(token,cpUid));
                                }
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }
                        } else {
                            // Failures other than a server status pass null rather than a message.
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFail(null);
                    }
                } else {
                    requestListener.onFail(null);
                }
            }
        });
        exector.execute();
    }

    /**
     * 自己的支付
     *
     * @param context
     * @param orderParam
     * @param requestListener
     */
    public void pay(final Context context, final OrderParam orderParam, final OnRequestListener requestListener) {
        // The order fields go into a TreeMap, so they iterate in key order (extension, extraData,
        // money, productDesc, productId, productName, roleId, roleName, serverId, serverName,
        // version). The same map feeds both the JSON data and ParamUtils.createSign with the key.
        PayParam param = orderParam.getPayParam();

        Map<String, Object> map = new TreeMap<>();
        // The total is unit price times count; for example, price 6 and count 2 give 12.
        map.put("money", param.getPrice() * param.getCount());//计算总价格
        map.put("version", getVersion(context));
        map.put("extension", param.getExtend());
        map.put("roleId", param.getRoleID());
        map.put("roleName", param.getRoleName());
        map.put("serverId", param.getServerID());
        map.put("serverName", param.getServerName());
        // productId is sent as a string whatever its type in PayParam.
        map.put("productId", String.valueOf(param.getProductId()));
        map.put("productName", param.getProductName());
        map.put("productDesc", param.getProductDesc());
        map.put("extraData", orderParam.getExtraParam());
        Log.d("TAG", "pay: " + getVersion(context));

        JSONObject jo;
        try {

            JSONObject dataObject = JsonUtil.mapToJsonObject(map);
            jo = new JSONObject();
            jo.put("data", dataObject);
            jo.put("sign", ParamUtils.createSign(map, key));
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        // Carries the token that login stored, so order creation follows a successful login.
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        HttpRequestExector exector = new HttpRequestExector(context, RequestUrl.CREATE_ORDER_URL, jo.toString(), headerDatas, new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse response) {
                if (response != null) {
                    String result = response.getResult();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                // The server's order id, notify URL, pre-signed data and channel
                                // product id are written into orderParam, and that same object is
                                // handed to onSuccess.
                                JSONObject dataObj = (JSONObject) obj.opt("data");
                                String orderId = dataObj.optString("orderId");
                                String payCallBack = dataObj.optString("payCallBack");
                                String preSignData = dataObj.optString("preSignData");
                                String cpProductId = dataObj.optString("cpProductId");

                                orderParam.setMcOrderId(orderId);
                                orderParam.setPayNotifyUrl(payCallBack);
                                orderParam.setExtraResult(preSignData);
                                orderParam.setChannelProductId(cpProductId);

                                if (requestListener != null) {
                                    requestListener.onSuccess(orderParam);
                                }
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }
                        } else {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFail(null);
                    }
                } else {
                    requestListener.onFail(null);
                }
            }
        });
        exector.execute();

    }

    /**
     * 获取版本信息
     *
     * @param cxt
     * @return
     */
    public String getVersion(Context cxt) {
        // Returns the app's versionName, or an empty string when it is null or empty, or when the
        // lookup throws, since version keeps its initial empty value.
        String version = "";
        try {
            PackageManager pm = cxt.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(cxt.getPackageName(), 0);
            version = pi.versionName;
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns the current advertising ID, which is empty until init's callback or a login has set
     * it.
     */
    public String getOaid() {
        return oaid;
    }

    /**
     * 上报腾讯余额数据
     *
     * @param context
     * @param bean
     * @param listener
     */
    public void notifyResult(final Context context, TencentBalance bean, final OnRequestListener listener) {
        // Serialises the balance bean to JSON and signs that JSON object with the key through the
        // createSign overload that takes a JSONObject, whereas pay signs its map.
        JSONObject jo;
        try {
            JSONObject dataObject = JsonUtil.BeanToJson(bean);
            jo = new JSONObject();
            jo.put("data", dataObject);
            jo.put("sign", ParamUtils.createSign(dataObject, key));
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        // Same response handling as the other calls: status 1 gives onSuccess(null), other
        // statuses pass msg, and transport or parse failures pass null.
        HttpRequestExector exector = new HttpRequestExector(context, RequestUrl.QUERY_BALANCE_URL, jo.toString(), headerDatas, new HttpRequestListener() {
            @Override
            public void onResponse(HttpResponse response) {
                if (response != null) {
                    String result = response.getResult();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                if (listener != null) {
                                    listener.onSuccess(null);
                                }
                            } else {
                                if (listener != null)
                                    listener.onFail(msg);
                            }
                        } else {
                            listener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onFail(null);
                    }
                } else {
                    listener.onFail(null);
                }
            }
        });
        // showLoading(false) is applied before execute here and in payVerify, but not in init,
        // login or pay.
        exector.showLoading(false).execute();
    }

    /**
     * 支付二次校验
     */
    public void payVerify(final Context context, JSONObject paramJson, final OnRequestListener requestListener) {
        // Reloads only from the appkey resource, not the mcAppkey fallback that initRequest also
        // tries, so a key is available here even when init has not run, provided that resource is
        // set.
        if (TextUtils.isEmpty(key)) {
            key = ResourceUtil.findStringByName(context, "appkey");
        }
        JSONObject jo;
        try {
            StringBuffer sb = new StringBuffer();
            // getString throws when any of the four fields is missing, which ends the method in
            // the catch block with no listener call. The pairs follow the same alphabetical,
            // no-separator name=value scheme as the other signatures.
            sb.append("errMsg=" + paramJson.getString("errMsg"));
            sb.append("paymentData=" + paramJson.getString("paymentData"));
            sb.append("paymentSignature=" + paramJson.getString("paymentSignature"));
            sb.append("returnCode=" + paramJson.getString("returnCode"));
            LogUtil.i("计算签名字符串：" + sb.toString());
            sb.append(key);

            jo = new JSONObject();
            // paramJson itself is sent as data, so the signed values are the four fields inside
            // it.
            jo.put("data", paramJson);
            // When no key could be found, device and app version details are attached as a JSON
            // string under abnormalDevice, alongside the data.
            if (TextUtils.isEmpty(key)) {
                JSONObject abnormalDevice = new JSONObject();
                abnormalDevice.put("product", SystemUtils.getProduct());//产品名称
                abnormalDevice.put("model", SystemUtils.getModel());//设备模型
                abnormalDevice.put("systemVersion", SystemUtils.getSystemVersion());//系統版本
                abnormalDevice.put("appVersionCode", SystemUtils.getAppVersionCode(context));
                abnormalDevice.put("appVersionName", SystemUtils.getAppVersionName(context));

                jo.put("abnormalDevice", abnormalDevice.toString());
            }
            jo.put("sign", MD5Util.MD5(sb.toString()));
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            Log.d("HwSdk", "payVerify: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));

        Log.d("HwSdk", "payVerify: kais");

        HttpRequestExector exector = new HttpRequestExector(context, RequestUrl.PAY_VERIFY_URL, jo.toString(), headerDatas, new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse response) {
                if (response != null) {
                    String result = response.getResult();
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject obj = new JSONObject(result);
                            int statusCode = obj.optInt("statusCode");
                            String msg = obj.optString("msg");
                            if (statusCode == 1) {
                                if (requestListener != null) {
                                    requestListener.onSuccess(null);
                                }
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }
                        } else {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestListener.onFail(null);
                    }
                } else {
                    requestListener.onFail(null);
                }
            }
        });

        exector.showLoading(false).execute();
    }

}
