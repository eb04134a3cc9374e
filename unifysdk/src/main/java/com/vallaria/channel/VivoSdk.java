/*
 * Adapts the vivo union SDK to IChannelSdk. initApplication starts the vivo SDK with the vivoAppId
 * string resource, init stores the game callback and reports success at once, and login registers
 * account listeners and then starts vivo login. The game callback and the openId from a login are
 * static, so they are shared by all instances; pay reads that openId, so a pay before any login
 * passes null. Lifecycle hooks are empty, ad calls answer with failure, and exit forwards only the
 * confirm choice.
 */
package com.vallaria.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vallaria.api.ChannelLoginResult;
import com.vallaria.api.IChannelCallback;
import com.vallaria.api.IChannelSdk;
import com.vallaria.bean.OrderParam;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.channel.bean.OrderBean;
import com.vallaria.channel.bean.RoleInfoBean;
import com.vallaria.support.utils.LogUtil;
import com.vallaria.support.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;


public class VivoSdk implements IChannelSdk {

  /**
   * Assigned in init; login, logout, pay, exit and the ad methods call it without a null check, so
   * init must run before them.
   */
  private static IChannelCallback sCallback;
  private String cpOrderAmount;
  /**
   * Overwritten by getOrderBean each time pay builds an order, together with cpOrderAmount.
   */
  private String cpPayOrderNumber;
  /**
   * openId from the latest vivo login; handed to VivoSign.createPayInfo on pay.
   */
  private static String mOpenId;

  @Override
  public void onRestart(Activity activity) {

  }

  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {

  }

  @Override
  public void onPause(Activity activity) {

  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {


  }

  @Override
  public void onNewIntent(Activity activity, Intent intent) {

  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {

  }

  @Override
  public void initApplication(Application application) {
    LogUtil.i("VIVO application初始化");
    VivoUnionSDK
        .initSdk(application, ResourceUtil.findStringByName(application, "vivoAppId"), false);
  }

  @Override
  public void init(Activity activity, IChannelCallback callback) {
    Log.i("yoyo", "VIVO初始化");
    // Writes the static field through this, so a later init replaces the callback for every
    // instance.
    this.sCallback = callback;
    sCallback.onInitSuccess();



  }

  @Override
  public void login(Activity activity) {
    Log.i("yoyo", "VIVO登录");

    // Registered before vivo login is started; each call to login registers a new listener.
    VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
      @Override
      public void onVivoAccountLogin(String userName, String openId, String authToken) {
        LogUtil.i("vivo 登录userName = " + userName + " , openId =" + openId);
        mOpenId = openId;
        ChannelLoginResult loginResult = new ChannelLoginResult();
        loginResult.setUserName(userName);
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("authtoken", authToken);
        loginResult.setChannelData(data);
        // The game gets login success before the real-name query starts; the age result is only
        // logged and never forwarded.
        sCallback.onLoginSuccess(loginResult);
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
          @Override
          public void onGetRealNameInfoSucc(boolean realName, int age) {
            //回调年龄信息
            Log.d("/yoyo", "onGetRealNameInfoSucc:年龄信息 " + age);
          }

          @Override
          public void onGetRealNameInfoFailed() {
            Log.d("/yoyo", "获取实名制信息失败，请自行处理是否防沉迷: ");

          }
        });

      }

      @Override
      public void onVivoAccountLogout(int retcode) {
        // Any vivo-side logout reaches the game as onLogout(false), whatever the retcode.
        sCallback.onLogout(false);
        LogUtil.i("vivo 登出");
      }

      @Override
      public void onVivoAccountLoginCancel() {
        sCallback.onLoginFail("登录取消");
        LogUtil.i("vivo 登录取消");
      }
    });
    VivoUnionSDK.login(activity);
  }

  @Override
  public void logout(Activity activity) {
    LogUtil.i("VIVO登出");
    // Only notifies the game; no vivo logout call is made.
    sCallback.onLogout(false);

  }

  @Override
  public void pay(final Activity activity, OrderParam orderParam) {
    LogUtil.i("VIVO支付");
    orderParam.getPayParam();
    // extraResult must be valid JSON. Otherwise pay ends in onPayFail.
    try {
      new JSONObject(orderParam.getExtraResult());
    } catch (JSONException e) {
      LogUtil.e(e.getMessage());
      e.printStackTrace();
      sCallback.onPayFail(e.getMessage());
      return;
    }
    // The OrderBean is built from the order before the vivo pay info, which also carries the
    // openId from login.
    VivoPayInfo vivoPayInfo = VivoSign.createPayInfo(activity,mOpenId,getOrderBean(orderParam));
    VivoUnionSDK.payV2(activity,vivoPayInfo, new VivoPayCallback() {
      @Override
      public void onVivoPayResult(int result , OrderResultInfo orderResultInfo) {
        // Results map as 0 success, -1 cancel, -100 unknown state, anything else plain failure
        // with the code as text; for example result 5 gives onPayFail("5").
        if(result == 0) {
          Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
          // Completion is reported to vivo with the trans number before the game hears of success.
          VivoUnionHelper.reportOrderComplete(orderResultInfo.getTransNo());
          sCallback.onPaySuccess();

        } else if(result == -1) {
          // Cancel shows a toast and reaches the game as a failure.
          Toast.makeText(activity, "取消支付", Toast.LENGTH_SHORT).show();
          sCallback.onPayFail("取消支付");
        } else if(result == -100) {
          Toast.makeText(activity, "未知状态，请查询订单", Toast.LENGTH_SHORT).show();
          // The unknown state tells the game neither success nor failure; it only registers a
          // handler that reports as complete each trans number it later receives.
          VivoUnionHelper.registerMissOrderEventHandler(activity, new MissOrderEventHandler() {
            @Override
            public void process(List list) {
              List<String> lists = new ArrayList<>();
              // The list is raw, so each element is cast to OrderResultInfo to read its trans
              // number.
              for(int i=0;i<list.size();i++) {
                lists.add(((OrderResultInfo) list.get(i)).getTransNo());
              }
              VivoUnionHelper.reportOrderComplete(lists);
            }
          });

        } else {
          Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
          sCallback.onPayFail(String.valueOf(result));
        }
      }
    });
  }

  @Override
  public void setUserData(Activity activity, RoleParam roleParam) {
    LogUtil.i("VIVO用户数据上传");
    // Numeric ids and level become text via String.valueOf; arguments go in the order role id,
    // level, name, server id, server name.
    VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(
        String.valueOf(roleParam.getRoleId()),
        String.valueOf(roleParam.getRoleLevel()) ,
        roleParam.getRoleName() , String.valueOf(roleParam.getServerId())
        , roleParam.getServerName()));


  }

  @Override
  public void exit(Activity activity) {
    LogUtil.i("VIVO退出游戏");
    // Cancel does nothing; only confirm reaches the game, through onChannelExit.
    VivoUnionSDK.exit(activity, new VivoExitCallback() {
      @Override
      public void onExitCancel() {
        //退出取消

      }

      @Override
      public void onExitConfirm() {
        //退出游戏
        sCallback.onChannelExit();
      }
    });


  }

  @Override
  public void loadAd(Activity activity) {
    // vivo has no ads here, so load fails at once with code -1 and show with a message.
    sCallback.onAdLoadFailed(-1, "vivo渠道没有广告");
  }

  @Override
  public void showAd(Activity activity) {
    sCallback.onAdFailed("vivo渠道没有广告");
  }

  @Override
  public void destroyAd() {
    //没有广告需要回收
  }

  @Override
  public OrderParam createOrderParam(PayParam payParam) {
    return new OrderParam(payParam,null);
  }

  /**
   * Maps the order onto an OrderBean: mc order id as the CP order number, extra param as
   * pass-through data, notify URL, price as text, product name and description, plus role info
   * from getRoleInfoBean.
   */
  public OrderBean getOrderBean(OrderParam orderParam){
    cpPayOrderNumber = orderParam.getMcOrderId();
    String extInfo = orderParam.getExtraParam();//透传字段
    String notifyUrl = orderParam.getPayNotifyUrl();
    cpOrderAmount =  String.valueOf(orderParam.getPayParam().getPrice());
    String productName = orderParam.getPayParam().getProductName();//商品名称
    String productDesc = orderParam.getPayParam().getProductDesc();//商品描述
    return new OrderBean(cpPayOrderNumber, extInfo, notifyUrl,
        cpOrderAmount, productName,
        productDesc, getRoleInfoBean(orderParam));
  }

  /**
   * Balance, VIP level, role level and guild are fixed literal strings; only role id, role name
   * and server id come from the order's pay param.
   */
  public RoleInfoBean getRoleInfoBean(OrderParam orderParam){
    String roleBalance = "用户余额";//用户余额
    String roleVip = "用户vip等级";//VIP等级
    String roleLevel = "用户角色等级";//角色等级
    String party = "工会";//所属工会
    String roleId = orderParam.getPayParam().getRoleID();//roleId
    String roleName = orderParam.getPayParam().getRoleName();//rolename
    String roleServerId = orderParam.getPayParam().getServerID();//serverId
    return new RoleInfoBean(roleBalance, roleVip, roleLevel, party, roleId, roleName, roleServerId);
  }
}
