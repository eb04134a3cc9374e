package com.torrovo.ane;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.torrovo.ane.func.SDKExit;
import com.torrovo.ane.func.SDKExtend;
import com.torrovo.ane.func.SDKHandler;
import com.torrovo.ane.func.SDKInit;
import com.torrovo.ane.func.SDKLogin;
import com.torrovo.ane.func.SDKLogout;
import com.torrovo.ane.func.SDKPay;
import com.torrovo.ane.func.SDKPermissionResult;
import com.torrovo.ane.func.SDKSetUserData;
import com.torrovo.ane.func.SDKgetDeviceId;
import com.torrovo.ane.func.SDKgetOaidid;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges the AIR activity lifecycle and activity results to SDKHandler, and exposes the functions
 * that ActionScript can call.
 */
public class UnifySDKContext extends FREContext implements ActivityResultCallback,StateChangeCallback{

	/**
	 * The field initializer runs before the constructor body, so the wrapper is already set when
	 * the listeners are added.
	 */
	private AndroidActivityWrapper aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();

	private static final String FUNCTION_INIT = "initSDK";
	private static final String FUNCTION_LOGIN = "login";
	private static final String FUNCTION_PAY = "pay";
	private static final String FUNCTION_LOGIN_OUT = "logout";
	private static final String FUNCTION_SETUSERDATA = "setUserData";
	private static final String FUNCTION_EXIT = "exit";
	private static final String FUNCTION_EXTEND = "extend";
	private static final String FUNCTION_ONPERMISSIONRESULT = "onPermissionResult";
	private static final String FUNCTION_GETDEVICEID = "getDeviceId";
	private static final String FUNCTION_GETOAIDID = "getOaidid";

	/**
	 * Registers this context for activity results and state changes as soon as it is created;
	 * dispose does not remove these listeners.
	 */
	public UnifySDKContext(){
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);
	}
	/**
	 * These keys are the names the ActionScript side passes to call; renaming one breaks those
	 * callers.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		// 注册函数到air
		Map functionMap = new HashMap();
		functionMap.put(FUNCTION_INIT, new SDKInit());
		functionMap.put(FUNCTION_LOGIN, new SDKLogin());
		functionMap.put(FUNCTION_PAY, new SDKPay());

		functionMap.put(FUNCTION_LOGIN_OUT,new SDKLogout());
		functionMap.put(FUNCTION_SETUSERDATA,new SDKSetUserData());
		functionMap.put(FUNCTION_EXIT,new SDKExit());
		functionMap.put(FUNCTION_EXTEND,new SDKExtend());
		functionMap.put(FUNCTION_ONPERMISSIONRESULT,new SDKPermissionResult());
		functionMap.put(FUNCTION_GETDEVICEID,new SDKgetDeviceId());
		functionMap.put(FUNCTION_GETOAIDID,new SDKgetOaidid());
		return functionMap;
	}
	@Override
	public void onConfigurationChanged(Configuration arg0) {	
	}

	@Override
	public void dispose() {
	}

	/**
	 * First sends a status event so ActionScript can see the result arrived, then forwards the
	 * unchanged request code, result code and intent to SDKHandler.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		Log.d("system.out", "onActivityResult");
		dispatchStatusEventAsync("onActivityResult","UnifySDKContext");
		SDKHandler.getIntance().onActivityResult(this, requestCode, resultCode, dataIntent);
	}

	/**
	 * Each handled state sends a status event named after the state, then forwards it to the
	 * matching SDKHandler method with this context.
	 */
	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState act_state) {
		switch (act_state) {
		case STARTED:
			dispatchStatusEventAsync("STARTED:","UnifySDKContext");
			SDKHandler.getIntance().onStart(this);
			Log.d("system.out", "STARTED:");
			break;
		case RESTARTED:
			dispatchStatusEventAsync("RESTARTED:","UnifySDKContext");
			SDKHandler.getIntance().onRestart(this);
			Log.d("system.out", "RESTARTED:");
			break;
		case RESUMED:
			dispatchStatusEventAsync("RESUMED:","UnifySDKContext");
			SDKHandler.getIntance().onResume(this);
			Log.d("system.out", "RESUMED:");
			break;
		case PAUSED:
			dispatchStatusEventAsync("PAUSED:","UnifySDKContext");
			SDKHandler.getIntance().onPause(this);
			Log.d("system.out", "PAUSED:");
			break;
		case STOPPED:
			dispatchStatusEventAsync("STOPPED:","UnifySDKContext");
			SDKHandler.getIntance().onStop(this);
			Log.d("system.out", "STOPPED:");
			break;
		case DESTROYED:
			dispatchStatusEventAsync("DESTROYED:","UnifySDKContext");
			SDKHandler.getIntance().onDestroy(this);
			Log.d("system.out", "DESTROYED:");
			break;
		// States not listed above are ignored and reach neither ActionScript nor SDKHandler.
		default:
			break;
		}
	}

}
