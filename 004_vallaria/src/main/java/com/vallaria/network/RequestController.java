package com.vallaria.network;

import android.content.Context;
import android.content.SharedPreferences;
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

public class RequestController
{
    private static RequestController sInstance = null;
    private static final String TAG = "RequestController";

    private RequestController() {}

    public static RequestController getInstance()
    {
        if (sInstance == null)
        {
            synchronized (RequestController.class)
            {
                sInstance = new RequestController();
            }
        }
        return sInstance;
    }
    private String key;
    private String mcAppId;
    private String oaid = "";
    public void init(final Context context, final OnRequestListener requestListener)
    {
        Log.d(TAG, "init: 初始化请求--");
        System.loadLibrary("msaoaidsec");
        CrashHandler.getInstance().init(context);
        boolean checkSimulator = EmulatorUtils.checkSimulator(context);
        Log.d(TAG, "onRequest: ----- " + " " + checkSimulator);
        if (checkSimulator){
            initRequest(context,"",requestListener);
        }else {
            DemoHelper demoHelper = new DemoHelper(new DemoHelper.AppIdsUpdater() {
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
            });
            demoHelper.getDeviceIds(context);
        }
        Log.d(TAG, "init: ................");
    }

    private void initRequest(final Context context, String aoid, final OnRequestListener requestListener) {
        Log.d(TAG, "aoid 为空 -- " + "  " + aoid);
        if (aoid.isEmpty()){
            aoid = "can't get";
        }
        String channelId = ResourceUtil.findStringByName(context, "channelId");
        mcAppId = ResourceUtil.findStringByName(context, "appId");
        key = ResourceUtil.findStringByName(context,"appkey");

        if (TextUtils.isEmpty(mcAppId))
        {
            mcAppId = ResourceUtil.findStringByName(context,"mcAppId");
        }
        if(TextUtils.isEmpty(key))
        {
            key = ResourceUtil.findStringByName(context,"mcAppkey");
        }
        LogUtil.e("/yoyo","mcAppId----"+mcAppId);
        String imei = aoid;

        JSONObject jo=null;
        try
        {
            JSONObject dataJo = new JSONObject();
            dataJo.put("masterId", channelId);
            dataJo.put("appId", mcAppId);
            dataJo.put("diviceId", imei);
            dataJo.put("advertiseID", aoid);

            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(aoid)){
                buffer.append("advertiseID=" + aoid);
            }
            buffer.append("appId=" + mcAppId);
            if (imei != null)
            {
                buffer.append("diviceId=" + imei);
            }
            buffer.append("masterId=" + channelId);

            LogUtil.i("计算签名字符串：" + buffer.toString());

            Log.d(TAG, TextUtils.isEmpty(aoid) ? "aoid 为空 --" : "aoid 不为空 --" );
            // the key is appended after logging so it never reaches the log
            buffer.append(key);
            String sign = MD5Util.MD5(buffer.toString());
            jo = new JSONObject();
            jo.put("data", dataJo);
            jo.put("sign", sign);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        new HttpRequestExector(context, RequestUrl.INIT_URL, jo.toString(), new HttpRequestListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {
                Log.d(TAG, "init:response result--" + (response != null ? response.getResult() : null));
                if (response != null)
                {
                    String result = response.getResult();
                    try
                    {
                        if (!TextUtils.isEmpty(result))
                        {
                            JSONObject resultJo = new JSONObject(result);
                            int statusCode = resultJo.optInt("statusCode");
                            String msg = resultJo.optString("msg");
                            if (statusCode == 1)
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onSuccess(null);
                                }
                            } else
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onFail(msg);
                                }
                            }
                        } else
                        {
                            requestListener.onFail("初始化异常，请稍后再试");
                            Log.d(TAG, "init: result为空 --> " +response.toString());
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    requestListener.onFail("初始化异常，请稍后再试");
                    Log.d(TAG, "init: result-- response 为空");
                }
            }
        })
                .execute();
    }

    public void login(final Context context, ChannelLoginResult loginResult, final OnRequestListener requestListener)
    {
        JSONObject jo=null;
        try
        {
            String channelId = ResourceUtil.findStringByName(context, "channelId");
            loginResult.setChannelId(channelId);
            //自己的appid
            loginResult.setMcAppId(mcAppId);
            String channelData = JsonUtil.mapToJson(loginResult.getChannelData());
            JSONObject dataJo = new JSONObject();

            String imei = SystemUtils.getIMEI(context);
            if (StringUtil.isEmpty(imei))
            {
                try
                {
                    imei = SystemUtils.getUUID(context);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
            if (StringUtil.isEmpty(imei))
            {
                try
                {
                    SharedPreferences sp = context.getSharedPreferences("mcdevice.xml", Context.MODE_PRIVATE);
                    imei = sp.getString("imei", "");
                    if (StringUtil.isEmpty(imei))
                    {
                        imei = UUID.randomUUID().toString();
                        sp.edit().putString("imei", imei).commit();
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(oaid))
            {
                oaid = IMEIUtil.getImeiOnly(context, 0);
                if (TextUtils.isEmpty(oaid)){
                    oaid = IMEIUtil.getLocalMacAddressFromIp();
                    if (TextUtils.isEmpty(oaid))
                        oaid = "can't get";
                }
            }

            dataJo.put("diviceId", imei);
            dataJo.put("appId", mcAppId);
            dataJo.put("channelData", channelData);
            dataJo.put("advertiseID", oaid);
            dataJo.put("masterId", loginResult.getChannelId());//渠道id

            StringBuffer buffer = new StringBuffer();
            buffer.append("advertiseID=" + oaid);
            buffer.append("appId=" + loginResult.getMcAppId());
            buffer.append("channelData=" + channelData);
            if (imei != null)
            {
                buffer.append("diviceId=" + imei);
            }
            buffer.append("masterId=" + loginResult.getChannelId());//渠道id

            LogUtil.i("计算签名字符串：" + buffer.toString());

            Log.d(TAG, "计算签名字符串--->" + buffer.toString());
            // the key is appended after logging so it never reaches the log
            buffer.append(key);
            Log.d(TAG, "计算签名字MD5--->" + MD5Util.MD5(buffer.toString()));
            loginResult.setSign(MD5Util.MD5(buffer.toString()));

            jo = new JSONObject();
            jo.put("data", dataJo);
            jo.put("sign", loginResult.getSign());
        } catch (JSONException e)
        {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        new HttpRequestExector(context, RequestUrl.LOGIN_URL, jo.toString(), new HttpRequestListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {
                if (response != null)
                {
                    String result = response.getResult();
                    Log.d(TAG, "onResponse: login--->" + result);
                    try
                    {
                        if (!TextUtils.isEmpty(result))
                        {
                            JSONObject resultJo = new JSONObject(result);
                            int statusCode = resultJo.optInt("statusCode");
                            String msg = resultJo.optString("msg");
                            if (statusCode == 1)
                            {
                                JSONObject dataJo = (JSONObject) resultJo.opt("data");
                                String token = dataJo.optString("token");
                                String accountId = dataJo.optString("accountId");//平台账号id
                                SaveUtil.saveMcToken(context, token);
                                if (requestListener != null)
                                {
                                    requestListener.onSuccess(new LoginResult(token, accountId));
                                }
                            } else
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onFail(msg);
                                }
                            }
                        } else
                        {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    requestListener.onFail(null);
                }
            }
        })
                .execute();
    }

    public void pay(Context context, final OrderParam orderParam, final OnRequestListener requestListener)
    {
        PayParam payParam = orderParam.getPayParam();
        Map<String, Object> map = new TreeMap<>();
        map.put("money", payParam.getPrice() * payParam.getCount());
        map.put("version", getVersion(context));
        map.put("extension", payParam.getExtend());
        map.put("roleId", payParam.getRoleID());
        map.put("roleName", payParam.getRoleName());
        map.put("serverId", payParam.getServerID());
        map.put("serverName", payParam.getServerName());
        map.put("productId", String.valueOf(payParam.getProductId()));
        map.put("productName", payParam.getProductName());
        map.put("productDesc", payParam.getProductDesc());
        map.put("extraData", orderParam.getExtraParam());

        Log.d("TAG", "pay: "+getVersion(context));

        JSONObject jo = null;
        try
        {
            JSONObject dataOject = JsonUtil.mapToJsonObject(map);
            jo = new JSONObject();
            jo.put("data", dataOject);
            jo.put("sign", ParamUtils.createSign(map, key));
        }
        catch (JSONException e)
        {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));
        new HttpRequestExector(context, RequestUrl.CREATE_ORDER_URL, jo.toString(),headerDatas, new HttpRequestListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {
                if (response != null)
                {
                    String result = response.getResult();
                    try
                    {
                        if (!TextUtils.isEmpty(result))
                        {
                            JSONObject resultJo = new JSONObject(result);
                            int statusCode = resultJo.optInt("statusCode");
                            String msg = resultJo.optString("msg");
                            if (statusCode == 1)
                            {
                                JSONObject dataJo = (JSONObject) resultJo.opt("data");
                                String orderId = dataJo.optString("orderId");//平台订单号
                                String payNotifyUrl = dataJo.optString("payCallBack");
                                String extraResult = dataJo.optString("preSignData");
                                String channelProductId = dataJo.optString("cpProductId");

                                orderParam.setMcOrderId(orderId);
                                orderParam.setPayNotifyUrl(payNotifyUrl);
                                orderParam.setExtraResult(extraResult);
                                orderParam.setChannelProductId(channelProductId);
                                if (requestListener != null)
                                {
                                    requestListener.onSuccess(orderParam);
                                }
                            } else
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onFail(msg);
                                }
                            }
                        } else
                        {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    requestListener.onFail(null);
                }
            }
        })
                .execute();
    }

    public String getVersion(Context context)
    {
        String versionCode = "";
        try
        {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionName;
            if (versionCode == null || versionCode.length() <= 0)
            {
                return "";
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getOaid(){
        return oaid;
    }

    public void notifyResult(Context context, TencentBalance balance, final OnRequestListener requestListener)
    {
        JSONObject jo = null;
        try
        {

            JSONObject dataOject = JsonUtil.BeanToJson(balance);
            jo = new JSONObject();
            jo.put("data", dataOject);
            jo.put("sign", ParamUtils.createSign(dataOject, key));

        }
        catch (JSONException e)
        {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));
        new HttpRequestExector(context, RequestUrl.QUERY_BALANCE_URL, jo.toString(),headerDatas, new HttpRequestListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {
                if (response != null)
                {
                    String result = response.getResult();
                    try
                    {
                        if (!TextUtils.isEmpty(result))
                        {
                            JSONObject resultJo = new JSONObject(result);
                            int statusCode = resultJo.optInt("statusCode");
                            String msg = resultJo.optString("msg");
                            if (statusCode == 1)
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onSuccess(null);
                                }
                            } else
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onFail(msg);
                                }
                            }
                        } else
                        {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    requestListener.onFail(null);
                }
            }
        })
                .showLoading(false)
                .execute();
    }

    public void payVerify(Context context, JSONObject object, final OnRequestListener requestListener)
    {
        if(TextUtils.isEmpty(key))
        {
            key = ResourceUtil.findStringByName(context,"appkey");
        }
        JSONObject jo = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("errMsg="+object.getString("errMsg"));
            buffer.append("paymentData="+object.getString("paymentData"));
            buffer.append("paymentSignature="+object.getString("paymentSignature"));
            buffer.append("returnCode="+object.getString("returnCode"));

            LogUtil.i("计算签名字符串：" + buffer.toString());
            // the key is appended after logging so it never reaches the log
            buffer.append(key);
            jo = new JSONObject();
            jo.put("data", object);

            if (TextUtils.isEmpty(key)){
                JSONObject deviceObj = new JSONObject();
                deviceObj.put("product",SystemUtils.getProduct());
                deviceObj.put("model",SystemUtils.getModel());
                deviceObj.put("systemVersion",SystemUtils.getSystemVersion());
                deviceObj.put("appVersionCode",SystemUtils.getAppVersionCode(context));
                deviceObj.put("appVersionName",SystemUtils.getAppVersionName(context));
                jo.put("abnormalDevice",deviceObj.toString());
            }

            jo.put("sign", MD5Util.MD5(buffer.toString()));

        }
        catch (JSONException e)
        {
            LogUtil.e(e.getMessage());
            Log.d("HwSdk", "payVerify: "+e.getMessage());
            e.printStackTrace();
            return;
        }

        Map<String, String> headerDatas = new HashMap<>();
        headerDatas.put("authorization", SaveUtil.getMcToken(context));
        Log.d("HwSdk", "payVerify: kais");
        new HttpRequestExector(context, RequestUrl.PAY_VERIFY_URL, jo.toString(),headerDatas, new HttpRequestListener()
        {
            @Override
            public void onResponse(HttpResponse response)
            {
                if (response != null)
                {
                    String result = response.getResult();
                    try
                    {
                        if (!TextUtils.isEmpty(result))
                        {
                            JSONObject resultJo = new JSONObject(result);
                            int statusCode = resultJo.optInt("statusCode");
                            String msg = resultJo.optString("msg");
                            if (statusCode == 1)
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onSuccess(null);
                                }
                            } else
                            {
                                if (requestListener != null)
                                {
                                    requestListener.onFail(msg);
                                }
                            }
                        } else
                        {
                            requestListener.onFail(null);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    requestListener.onFail(null);
                }
            }
        })
                .showLoading(false)
                .execute();
    }


}
