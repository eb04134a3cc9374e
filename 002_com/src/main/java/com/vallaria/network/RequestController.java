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
import com.vallaria.utils.ParamUtils;
import com.vallaria.utils.SaveUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestController {
    private static final String TAG = "ReqCtrl";
    private static RequestController sInstance;
    private String oaid="";
    private String key;
    private String mcAppId;




    private RequestController() {
    }

    public static RequestController getInstance() {
        if (sInstance == null) {
            synchronized (RequestController.class) {
                sInstance = new RequestController();
            }
        }
        return sInstance;
    }
    public void init(Context context, OnRequestListener requestListener){
        Log.d(TAG, "init: 初始化请求--");
        System.loadLibrary("msaoaidsec");
        CrashHandler.getInstance().init(context);
        boolean checkSimulator = EmulatorUtils.checkSimulator(context);
        Log.d(TAG, "onRequest: -----  "+checkSimulator);

        if (checkSimulator) {
            initRequest(context,"",requestListener);
        }
        else {
            new DemoHelper(new DemoHelper.AppIdsUpdater() {
                @Override
                public void onIdsValid(final String ids) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            oaid = ids;
                            initRequest(context,ids,requestListener);
                            Log.d(TAG, "init: ids--");
                        }
                    });

                }
            }).getDeviceIds(context);
        }

        Log.d(TAG, "init: ................");
    }

    private void initRequest(Context context, String oaid, OnRequestListener requestListener){
        if (oaid.isEmpty()) {
            oaid = "can't get";
        }

        String channelId = ResourceUtil.findStringByName(context, "channelId");
         mcAppId = ResourceUtil.findStringByName(context, "appId");
         key = ResourceUtil.findStringByName(context, "appkey");

        if (TextUtils.isEmpty(mcAppId)) mcAppId = ResourceUtil.findStringByName(context, "mcAppId");
        if (TextUtils.isEmpty(key)) key = ResourceUtil.findStringByName(context, "mcAppkey");
        LogUtil.e("/yoyo", "mcAppId----" + mcAppId);

        JSONObject json = null;

       String mcUid = SystemUtils.getIMEI(context);
        try {
            if (StringUtil.isEmpty(mcUid)) {
                try {
                    mcUid=SystemUtils.getUUID(context);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // fall back to a random id kept in preferences
            if (StringUtil.isEmpty(mcUid)) {
                try {
                    mcUid = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei","");
                    if (StringUtil.isEmpty(mcUid)) {
                        mcUid = UUID.randomUUID().toString();
                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", mcUid).commit();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            JSONObject data = new JSONObject();
            data.put("masterId", channelId);
            data.put("appId", mcAppId);
            data.put("diviceId", mcUid);
            data.put("advertiseID",oaid);

            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(oaid)) {
                sb.append("advertiseID=" + oaid);
            }
            sb.append("appId=" + mcAppId);

            if (mcUid != null) {
                sb.append("diviceId=" + mcUid);
            }
            sb.append("masterId=" + channelId);
            sb.append(key);
            Log.d(TAG, TextUtils.isEmpty(oaid)? "aoid 为空 --":"aoid 不为空 --" );
            String sign = MD5Util.MD5(sb.toString());
            json = new JSONObject();
            json.put("data", data);
            json.put("sign", sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        new HttpRequestExector(context, "https://sdk.example/combine-sdk/account/init", json.toString(), new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse httpResponse) {

                if (httpResponse != null) {
                    String result = httpResponse.getResult();
                    JSONObject json = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);

                            Log.d(TAG, "init: result--"+json.optString("msg"));

                            int statusCode = json.optInt("statusCode");
                            String msg = json.optString("msg");
                            if (statusCode == 1) {
                                if (requestListener != null)
                                    requestListener.onSuccess(null);
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }
                        } else {
                            if (requestListener != null)
                                requestListener.onFail(null);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (requestListener != null)
                        requestListener.onFail(null);
                }

            }
        }).execute();
    }
    public void login(final Context context, ChannelLoginResult channelLoginResult, final OnRequestListener requestListener){

            JSONObject json = null;
        try {
            channelLoginResult.setChannelId(ResourceUtil.findStringByName(context, "channelId"));
            channelLoginResult.setMcAppId(mcAppId);

            String cha = JsonUtil.mapToJson(channelLoginResult.getChannelData());
            JSONObject data = new JSONObject();


            String imei = SystemUtils.getIMEI(context);
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei=SystemUtils.getUUID(context);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (StringUtil.isEmpty(imei)) {
                try {
                    imei = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).getString("imei","");
                    if (StringUtil.isEmpty(imei)) {
                        imei = UUID.randomUUID().toString();
                        context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE).edit().putString("imei", imei).commit();
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            data.put("diviceId", imei);
            data.put("appId", mcAppId);
            data.put("channelData", cha);
            data.put("masterId", channelLoginResult.getChannelId());

            StringBuffer sb = new StringBuffer();
            sb.append("appId=" + channelLoginResult.getMcAppId());
            sb.append("channelData=" + cha);
            if (imei != null) {
                sb.append("diviceId=" + imei);
            }
            sb.append("masterId=" + channelLoginResult.getChannelId());
            sb.append(key);
            channelLoginResult.setSign(MD5Util.MD5(sb.toString()));

            json = new JSONObject();
            json.put("data", data);
            json.put("sign", channelLoginResult.getSign());

        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        new HttpRequestExector(context, "https://sdk.example/combine-sdk/account/login-check", json.toString(), new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse httpResponse) {

                if (httpResponse != null) {
                    String result = httpResponse.getResult();
                    JSONObject json = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);
                            int statusCode = json.optInt("statusCode");
                            String msg = json.optString("msg");
                            if (statusCode == 1) {
                                JSONObject jsonData = (JSONObject) json.opt("data");
                                String token = jsonData.optString("token");
                                String accountId = jsonData.optString("accountId");
                                // 保存token
                                SaveUtil.saveMcToken(context, token);
                                if (requestListener != null)
                                    requestListener.onSuccess(new LoginResult(token,accountId));
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }

                        } else {
                            if (requestListener != null)
                                requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (requestListener != null)
                        requestListener.onFail(null);
                }
            }
        }).execute();

    }

    public void pay(final Context context  , final OrderParam orderParam, final OnRequestListener requestListener){
        PayParam payParam = orderParam.getPayParam();

        Map<String, Object> params = new TreeMap<>();
        params.put("money", payParam.getPrice() * payParam.getCount());
        params.put("version", getVersion(context));
        params.put("extension", payParam.getExtend());
        params.put("roleId", payParam.getRoleID());
        params.put("roleName", payParam.getRoleName());
        params.put("serverId", payParam.getServerID());
        params.put("serverName", payParam.getServerName());
        params.put("productId", String.valueOf(payParam.getProductId()));
        params.put("productName", payParam.getProductName());
        params.put("productDesc", payParam.getProductDesc());
        params.put("extraData", orderParam.getExtraParam());

        Log.d("TAG", "pay: "+getVersion(context));

        JSONObject json = null;

        try {
            JSONObject data = JsonUtil.mapToJsonObject(params);

            json = new JSONObject();
            json.put("data", data);
            json.put("sign", ParamUtils.createSign(params, key));

        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String,String> headers = new HashMap<String, String>();
        headers.put("authorization", SaveUtil.getMcToken(context));


        new HttpRequestExector(context, "https://sdk.example/combine-sdk/order/create-order", json.toString(), headers, new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse httpResponse) {

                if (httpResponse != null) {
                    String result = httpResponse.getResult();
                    JSONObject json = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);
                            int statusCode = json.optInt("statusCode");
                            String msg = json.optString("msg");
                            if (statusCode == 1) {
                                JSONObject jsonData = (JSONObject) json.opt("data");
                                String platformOrderId = jsonData.optString("orderId");
                                String notifyUrl = jsonData.optString("payCallBack");
                                String extraResult = jsonData.optString("preSignData");
                                String productId = jsonData.optString("cpProductId");

                                orderParam.setMcOrderId(platformOrderId);
                                orderParam.setPayNotifyUrl(notifyUrl);
                                orderParam.setExtraResult(extraResult);
                                orderParam.setChannelProductId(productId);
                                if (requestListener != null) {
                                    requestListener.onSuccess(orderParam);
                                }
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }

                        } else {
                            if (requestListener != null)
                                requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (requestListener != null)
                        requestListener.onFail(null);
                }
            }
        }).execute();

    }

    public String getVersion(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName != null && versionName.length() > 0) {
                return versionName;
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getOaid() {
        return oaid;
    }

    public void notifyResult(final Context context  , TencentBalance tencentBalance, final OnRequestListener requestListener){

        JSONObject json = null;

        try {
            JSONObject data = JsonUtil.BeanToJson(tencentBalance);

            json = new JSONObject();
            json.put("data", data);
            json.put("sign", ParamUtils.createSign(data, key));
        } catch (JSONException e4) {
            LogUtil.e(e4.getMessage());
            e4.printStackTrace();
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("authorization", SaveUtil.getMcToken(context));
        new HttpRequestExector(context, "https://sdk.example/combine-sdk/order/tencent/balance", json.toString(), headers, new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse httpResponse) {

                if (httpResponse != null) {
                    String result = httpResponse.getResult();
                    JSONObject json = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);
                            int statusCode = json.optInt("statusCode");
                            String msg = json.optString("msg");
                            if (statusCode == 1) {

                                if (requestListener != null) {
                                    requestListener.onSuccess(null);
                                }
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }

                        } else {
                            if (requestListener != null)
                                requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (requestListener != null)
                        requestListener.onFail(null);
                }
            }
        }).showLoading(false).execute();
    }

    public void payVerify(final Context context, JSONObject payDatas, final OnRequestListener requestListener) {

        if (TextUtils.isEmpty(key)) key = ResourceUtil.findStringByName(context, "appkey");

        JSONObject json = null;

        try {
            StringBuffer sb = new StringBuffer();
            sb.append("errMsg=" + payDatas.getString("errMsg"));
            sb.append("paymentData=" + payDatas.getString("paymentData"));
            sb.append("paymentSignature=" + payDatas.getString("paymentSignature"));
            sb.append("returnCode=" + payDatas.getString("returnCode"));
            sb.append(key);

            json = new JSONObject();
            json.put("data", payDatas);

            // without a key, report device details to the server
            if (TextUtils.isEmpty(key)) {
                JSONObject abnomalJson = new JSONObject();
                abnomalJson.put("product", SystemUtils.getProduct());
                abnomalJson.put("model", SystemUtils.getModel());
                abnomalJson.put("systemVersion", SystemUtils.getSystemVersion());
                abnomalJson.put("appVersionCode", SystemUtils.getAppVersionCode(context));
                abnomalJson.put("appVersionName", SystemUtils.getAppVersionName(context));

                json.put("abnormalDevice", abnomalJson.toString());
            }

            json.put("sign", MD5Util.MD5(sb.toString()));

        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
            Log.d("HwSdk", "payVerify: " + e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("authorization", SaveUtil.getMcToken(context));
        Log.d("HwSdk", "payVerify: kais");
        new HttpRequestExector(context, "https://sdk.example/combine-sdk/order/pay-verify", json.toString(), headers, new HttpRequestListener() {

            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (httpResponse != null) {
                    String result = httpResponse.getResult();
                    JSONObject json = null;
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);
                            int statusCode = json.optInt("statusCode");
                            String msg = json.optString("msg");
                            if (statusCode == 1) {
                                if (requestListener != null)
                                    requestListener.onSuccess(null);
                            } else {
                                if (requestListener != null)
                                    requestListener.onFail(msg);
                            }

                        } else {
                            if (requestListener != null)
                                requestListener.onFail(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (requestListener != null)
                        requestListener.onFail(null);
                }

            }
        }).showLoading(false).execute();
    }

}
