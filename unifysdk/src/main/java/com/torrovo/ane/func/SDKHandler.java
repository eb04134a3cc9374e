/*
 * Wraps the third-party game SDK in one process-wide object that the extension's call handlers and
 * context share. init stores the extension context and registers a single callback object with the
 * SDK; that callback turns each SDK result (init, login, logout, pay, ads) into an ActionScript
 * status event through dispatchStatusEventAsync. The request methods login, pay, logout, exit and
 * setUserData take the activity from the stored context, so init must run first. The lifecycle
 * methods instead take a context as an argument, so they can be forwarded before init.
 */
package com.torrovo.ane.func;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.google.gson.Gson;
import com.vallaria.bean.LoginResult;
import com.vallaria.bean.PayParam;
import com.vallaria.bean.RoleParam;
import com.vallaria.callback.IMcCallback;
import com.vallaria.mcsdk.McSdkApi;
import com.vallaria.support.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class SDKHandler {

	public static final int REQUEST_READ_PHONE_STATE = 1;

	/**
	 * Set only by init and never cleared. While it is null, status events are dropped and the
	 * request methods throw NullPointerException.
	 */
	private FREContext _context;

	public static SDKHandler instance;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SDKHandler getIntance() {
		if (instance == null) {
			instance = new SDKHandler();
		}
		return instance;
	}

	/**
	 * Must be called before any request method. A second call replaces the stored context and
	 * registers a new callback with the SDK.
	 */
	public void init(FREContext context) {
		_context = context;
		initSdk();
	}

	private void initSdk() {
		// One anonymous callback handles every SDK result, and most of its methods forward an
		// event code to ActionScript. Only the init and ad failure handlers pass the SDK's error
		// text as level; login and pay failures send an empty level.
		McSdkApi.getInstance().init(_context.getActivity(), new IMcCallback() {
			/** 初始化 */
			@Override
			public void onInitSuccess() {
				LogUtil.i("--->MainActivity onInitSuccess");

				dispatchStatusEventAsync("init_done", "");
			}

			@Override
			public void onInitFail(String error) {
				LogUtil.i("--->MainActivity onInitFail:" + error);
				dispatchStatusEventAsync("init_fail", error);
			}

			/** 登录 */
			@Override
			public void onLoginSuccess(LoginResult loginResult) {
				LogUtil.i("--->MainActivity onLoginSuccess:" + loginResult.toString());
				// Wraps the token in a one-key JSON object. For example, a token of abc reaches
				// ActionScript as level {"token":"abc"} under code login_done.
				Gson gson = new Gson();
				Map<String,String> map = new HashMap<String, String>();
				map.put("token", loginResult.getToken());
				String tokenString = gson.toJson(map);
				dispatchStatusEventAsync("login_done", tokenString);
			}

			@Override
			public void onLoginFail(String error) {
				LogUtil.i("--->MainActivity onLoginFail:" + error);
				dispatchStatusEventAsync("login_fail", "");
			}

			/** 注销 */
			@Override
			public void onLogout(boolean autoShowLogin) {
				LogUtil.i("--->MainActivity onLogout autoShowLogin =" + autoShowLogin);
				dispatchStatusEventAsync("logout_done", "");
			}

			/** 支付 */
			@Override
			public void onPaySuccess() {
				LogUtil.i("--->MainActivity onPaySuccess");
				dispatchStatusEventAsync("pay_done", "");
			}

			@Override
			public void onPayFail(String error) {
				LogUtil.i("--->MainActivity onPayFail:" + error);
				dispatchStatusEventAsync("pay_fail", "");
			}

			/** 游戏退出 */
			@Override
			public void onChannelExit() {
				LogUtil.i("--->MainActivity onChannelExit");
				// Brings the home screen forward, then kills this process outright. No status
				// event is sent first, so ActionScript never sees this exit.
				Intent localIntent = new Intent("android.intent.action.MAIN");
				localIntent.addCategory("android.intent.category.HOME");
				localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				_context.getActivity().startActivity(localIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onGameExit() {
				// Shows a three-button confirm dialog on the activity. Cancel shows a toast and
				// closes the dialog, the neutral button asks the SDK to log out, and confirm goes
				// home and kills the process the same way onChannelExit does.
				new AlertDialog.Builder(_context.getActivity()).setTitle("温馨提示").setMessage("您确定退出游戏吗？")
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(_context.getActivity(), "取消", Toast.LENGTH_LONG).show();
								dialog.dismiss();
							}
						}).setNeutralButton("注销账号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						McSdkApi.getInstance().logout(_context.getActivity());
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent localIntent = new Intent("android.intent.action.MAIN");
						localIntent.addCategory("android.intent.category.HOME");
						localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_context.getActivity().startActivity(localIntent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).show();
			}

			/** 广告 */
			@Override
			public void onAdPresent() {
				dispatchStatusEventAsync("onAdPresent", "");
			}

			@Override
			public void onAdDismissed() {
				dispatchStatusEventAsync("onAdDismissed", "");
			}

			@Override
			public void onAdFailed(String error) {
				dispatchStatusEventAsync("onAdFailed", error);
			}

			@Override
			public void onVideoStart() {
				dispatchStatusEventAsync("onVideoStart", "");
			}

			@Override
			public void onVideoSkip() {
				dispatchStatusEventAsync("onVideoSkip", "");
			}

			@Override
			public void onVideoComplete() {
				dispatchStatusEventAsync("onVideoComplete", "");
			}

			@Override
			public void onPicAdEnd() {
				dispatchStatusEventAsync("onPicAdEnd", "");
			}

			@Override
			public void onReward() {
				dispatchStatusEventAsync("onReward", "");
			}

			@Override
			public void onAdRequestSuccess() {
				dispatchStatusEventAsync("onAdRequestSuccess", "");
			}

			@Override
			public void onAdLoadSuccess() {
				dispatchStatusEventAsync("onAdLoadSuccess", "");
			}

			@Override
			public void onAdLoadFailed(int errorCode, String message) {
				// The code and message are joined without a separator. For example, code 3 with
				// message timeout arrives as "errorCode 3timeout".
				dispatchStatusEventAsync("onAdLoadFailed", "errorCode " + errorCode + message);
			}
		});
		// A resume notification goes to the SDK right after init, in addition to the ones
		// UnifySDKContext forwards on each RESUMED state.
		McSdkApi.getInstance().onResume(_context.getActivity());
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// Without a stored context, the event is dropped instead of throwing.
		if (_context != null) {
			_context.dispatchStatusEventAsync(code, level);
		}
	}

	/**
	 * Lifecycle forwarding uses the activity of the context passed in, not the stored one, so
	 * these methods work before init has run.
	 */
	public void onResume(FREContext freContext) {
		McSdkApi.getInstance().onResume(freContext.getActivity());
	}

	public void onPause(FREContext freContext) {
		McSdkApi.getInstance().onPause(freContext.getActivity());
	}

	public void onStop(FREContext freContext) {
		McSdkApi.getInstance().onStop(freContext.getActivity());
	}

	public void onDestroy(FREContext freContext) {
		McSdkApi.getInstance().onDestroy(freContext.getActivity());
	}

	public void onStart(FREContext freContext) {
		McSdkApi.getInstance().onStart(freContext.getActivity());
	}

	public void onRestart(FREContext freContext) {
		McSdkApi.getInstance().onRestart(freContext.getActivity());

	}

	public void onActivityResult(FREContext freContext, int requestCode, int resultCode, Intent data) {
		McSdkApi.getInstance().onActivityResult(freContext.getActivity(), requestCode, resultCode, data);


	}

	public void onNewIntent(FREContext freContext) {
		// Passes the activity's current intent to the SDK, then reports onNewIntent() to
		// ActionScript.
		McSdkApi.getInstance().onNewIntent(freContext.getActivity(), freContext.getActivity().getIntent());
		dispatchStatusEventAsync("onNewIntent()","");
	}


	public void login() {
		McSdkApi.getInstance().login(_context.getActivity());
	}

	/**
	 * Expects a JSON object of strings keyed by the PayParam setter names. Count, price and
	 * product id default to 0 when missing or empty; for example,
	 * {"setCount":"2","setPrice":"600"} gives count 2, price 600 and product id 0. Non-numeric
	 * text in any of these three throws NumberFormatException to the caller. The string fields are
	 * passed on unchanged, and are null when absent.
	 */
	public void pay(String info) {
		writeLog("pay start");
		Gson gson = new Gson();
		Map<String,String> jsonMap = gson.fromJson(info, HashMap.class);
		String szServerName = jsonMap.get("setServerName");
		String szServerID = jsonMap.get("setServerID");
		String szRoleName = jsonMap.get("setRoleName");
		String szRoleID = jsonMap.get("setRoleID");
		String szProductDesc = jsonMap.get("setProductDesc");
		String szProductName = jsonMap.get("setProductName");
		String szExtend = jsonMap.get("setExtend");
		int iCount = TextUtils.isEmpty(jsonMap.get("setCount"))?0:Integer.parseInt(jsonMap.get("setCount"));
		int iPrice = TextUtils.isEmpty(jsonMap.get("setPrice"))?0:Integer.parseInt(jsonMap.get("setPrice"));
		int iProductId= TextUtils.isEmpty(jsonMap.get("setProductId"))?0:Integer.parseInt(jsonMap.get("setProductId"));

		PayParam payParam = new PayParam()
				.setCount(iCount)
				.setPrice(iPrice)
				.setServerName(szServerName)
				.setServerID(szServerID)
				.setRoleName(szRoleName)
				.setRoleID(szRoleID)
				.setProductDesc(szProductDesc)
				.setProductName(szProductName)
				.setProductId(iProductId)
				.setExtend(szExtend);
		McSdkApi.getInstance().pay(_context.getActivity(),payParam);
		writeLog("pay end");
	}

	/**退出游戏*/
	public void exit() {
		McSdkApi.getInstance().exit(_context.getActivity());
	}

	public static void writeLog(String msg) {
		Log.e("mcLog", msg);
	}

	/**注销 */
	public void logout(){
		McSdkApi.getInstance().logout(_context.getActivity());
	}

	/**设置角色信息 */
	public void setUserData(String info) {
		// The raw JSON is sent to ActionScript before parsing, so this event goes out even when
		// the parsing below fails.
		this.dispatchStatusEventAsync("setUserData", info);
		Gson gson = new Gson();
		Map<String,String> jsonMap = gson.fromJson(info, HashMap.class);

		String szType = jsonMap.get("setType");
		String szBalanceName = jsonMap.get("setBalanceName");
		String szChapter = jsonMap.get("setChapter");
		String szPartyName = jsonMap.get("setPartyName");
		String szPartyProfessionName = jsonMap.get("setPartyProfessionName");
		String szRoleName = jsonMap.get("setRoleName");
		String szServerName = jsonMap.get("setServerName");
		String szGender = jsonMap.get("setGender");
		String szProfession = jsonMap.get("setProfession");

		// Unlike pay, these numeric fields have no default. A missing or non-numeric value makes
		// Integer.parseInt throw NumberFormatException, and the SDK is then never called. The role
		// id is the only identifier passed through as a string.
		int iBalanceId = Integer.parseInt(jsonMap.get("setBalanceId"));
		int iPartyId = Integer.parseInt(jsonMap.get("setPartyId"));
		int iRoleLevel = Integer.parseInt(jsonMap.get("setRoleLevel"));
		int iServerId = Integer.parseInt(jsonMap.get("setServerId"));
		int iVipLevel = Integer.parseInt(jsonMap.get("setVipLevel"));
		int iPartyProfessionId = Integer.parseInt(jsonMap.get("setPartyProfessionId"));
		int iProfessionId = Integer.parseInt(jsonMap.get("setProfessionId"));
		int iPower = Integer.parseInt(jsonMap.get("setPower"));
		int iBalanceNum = Integer.parseInt(jsonMap.get("setBalanceNum"));
		int iRoleCTime = Integer.parseInt(jsonMap.get("setRoleCTime"));
		int iRoleLevelUpTime = Integer.parseInt(jsonMap.get("setRoleLevelUpTime"));
		RoleParam param = new RoleParam()
				.setBalanceId(iBalanceId)
				.setPartyId(iPartyId)
				.setRoleId(jsonMap.get("setRoleId"))
				.setRoleLevel(iRoleLevel)
				.setServerId(iServerId)
				.setVipLevel(iVipLevel)
				.setPartyProfessionId(iPartyProfessionId)
				.setProfessionId(iProfessionId)
				.setRoleCTime(iRoleCTime)
				.setRoleLevelUpTime(iRoleLevelUpTime)
				.setPower(iPower)
				.setBalanceNum(iBalanceNum)
				.setType(szType)
				.setBalanceName(szBalanceName)
				.setChapter(szChapter)
				.setPartyName(szPartyName)
				.setPartyProfessionName(szPartyProfessionName)
				.setRoleName(szRoleName)
				.setServerName(szServerName)
				.setGender(szGender)
				.setProfession(szProfession);
		McSdkApi.getInstance().setUserData(_context.getActivity(),param);
	}
}
