/*
 * Connects an AIR native extension to the Android host activity. The constructor registers this
 * context with AIR's activity wrapper for activity results and lifecycle state changes, and
 * dispose removes both registrations. getFunctions tells the runtime which handler object answers
 * each ActionScript call name. Each lifecycle change and activity result is first sent to
 * ActionScript as a status event, then passed to the shared SDKHandler instance, which forwards it
 * to the SDK.
 */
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
import com.torrovo.ane.func.SDKdestroyAd;
import com.torrovo.ane.func.SDKgetDeviceId;
import com.torrovo.ane.func.SDKgetOaidid;
import com.torrovo.ane.func.SDKloadAd;
import com.torrovo.ane.func.SDKshowAd;

import java.util.HashMap;
import java.util.Map;

public class UnifySDKContext extends FREContext implements ActivityResultCallback, StateChangeCallback {
	/**
	 * These are the ActionScript call names. The runtime routes a call to the FREFunction stored
	 * under the matching key in getFunctions, so changing a value breaks any ActionScript code
	 * that still uses the old name.
	 */
	private static final String FUNCTION_EXIT = "exit";
	private static final String FUNCTION_INIT = "initSDK";
	private static final String FUNCTION_LOGIN = "login";
	private static final String FUNCTION_LOGIN_OUT = "logout";
	private static final String FUNCTION_PAY = "pay";
	private static final String FUNCTION_SETUSERDATA = "setUserData";
	private static final String FUNCTION_EXTEND = "extend";
	private static final String FUNCTION_ONPERMISSIONRESULT = "onPermissionResult";
	private static final String FUNCTION_GETDEVICEID = "getDeviceId";
	private static final String FUNCTION_GETOAIDID = "getOaidid";

	private static final String FUNCTION_LOADAD = "loadAd";
	private static final String FUNCTION_SHOWAD = "showAd";
	private static final String FUNCTION_DESTROYAD = "destroyAd";

	/**
	 * The wrapper is obtained once in the constructor and kept, so dispose unregisters from the
	 * same object it registered with.
	 */
	private AndroidActivityWrapper aaw;

	public UnifySDKContext() {
		super();
		aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
		// Registration happens during construction, so this context receives results and state
		// changes from the moment it exists until dispose.
		aaw.addActivityResultListener(this);
		aaw.addActivityStateChangeListner(this);	}
	
	@Override
	public Map<String, FREFunction> getFunctions() {
		// Each call builds a new map with fresh handler objects. Keys must stay unique, because a
		// second put under the same name replaces the earlier handler.
		Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
		functionMap.put(FUNCTION_INIT, new SDKInit());
		functionMap.put(FUNCTION_LOGIN, new SDKLogin());
		functionMap.put(FUNCTION_PAY, new SDKPay());
		functionMap.put(FUNCTION_LOGIN_OUT, new SDKLogout());
		functionMap.put(FUNCTION_SETUSERDATA, new SDKSetUserData());
		functionMap.put(FUNCTION_EXIT, new SDKExit());
		functionMap.put(FUNCTION_EXTEND, new SDKExtend());
		functionMap.put(FUNCTION_ONPERMISSIONRESULT, new SDKPermissionResult());
		functionMap.put(FUNCTION_GETDEVICEID, new SDKgetDeviceId());
		functionMap.put(FUNCTION_GETOAIDID, new SDKgetOaidid());
		functionMap.put(FUNCTION_LOADAD, new SDKloadAd());
		functionMap.put(FUNCTION_SHOWAD, new SDKshowAd());
		functionMap.put(FUNCTION_DESTROYAD, new SDKdestroyAd());

		return functionMap;
	}

	@Override
	public void dispose() {
		// Both listeners are removed here so the wrapper no longer holds this context and does not
		// deliver callbacks to it after disposal.
		aaw.removeActivityResultListener(this);
		aaw.removeActivityStateChangeListner(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("system.out","onActivityResult");
		// The status event only tells ActionScript that a result arrived. The request code, result
		// code and intent go only to the SDK, through SDKHandler.
		this.dispatchStatusEventAsync("onActivityResult","UnifySDKContext");
		SDKHandler.getIntance().onActivityResult(UnifySDKContext.this, requestCode, resultCode, data);
	}

	@Override
	public void onActivityStateChanged(AndroidActivityWrapper.ActivityState state) {
		// Every listed state follows the same order: a status event whose code is the state name
		// plus a colon and whose level is the class name, then the matching SDKHandler call with
		// this context, then a log line. Any other state falls to default and is ignored.
		switch (state) {
		case STARTED:
			this.dispatchStatusEventAsync("STARTED:","UnifySDKContext");
			SDKHandler.getIntance().onStart(UnifySDKContext.this);
			Log.d("system.out","STARTED:");
			break;
		case RESTARTED:
			this.dispatchStatusEventAsync("RESTARTED:","UnifySDKContext");
			SDKHandler.getIntance().onRestart(UnifySDKContext.this);
			Log.d("system.out","RESTARTED:");
			break;
		case RESUMED:
			this.dispatchStatusEventAsync("RESUMED:","UnifySDKContext");
			SDKHandler.getIntance().onResume(UnifySDKContext.this);
			Log.d("system.out","RESUMED:");
			break;
		case PAUSED:
			this.dispatchStatusEventAsync("PAUSED:","UnifySDKContext");
			SDKHandler.getIntance().onPause(UnifySDKContext.this);
			Log.d("system.out","PAUSED:");
			break;
		case STOPPED:
			this.dispatchStatusEventAsync("STOPPED:","UnifySDKContext");
			SDKHandler.getIntance().onStop(UnifySDKContext.this);
			Log.d("system.out","STOPPED:");
			break;
		case DESTROYED:
			this.dispatchStatusEventAsync("DESTROYED:","UnifySDKContext");
			SDKHandler.getIntance().onDestroy(UnifySDKContext.this);
			Log.d("system.out","DESTROYED:");
			break;
		default:
			break;
		}
	}
}
