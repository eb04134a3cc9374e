/*
 * Exposes eight TalkingData wrappers to ActionScript by mapping call names to FREFunction objects.
 * The map returned by getFunctions is what the runtime looks up when ActionScript calls into the
 * extension, so each key here must match the name used on the ActionScript side.
 */
package com.td.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.td.ane.func.GetDeviceId;
import com.td.ane.func.InitSDK;
import com.td.ane.func.OnAchievementUnlock;
import com.td.ane.func.OnCreateRole;
import com.td.ane.func.OnGuideFinished;
import com.td.ane.func.OnLevelPass;
import com.td.ane.func.OnLogin;
import com.td.ane.func.OnRegister;

import java.util.HashMap;
import java.util.Map;

public class TDSDKContext extends FREContext {

	/**
	 * These string values are the public call names, so renaming one breaks every ActionScript
	 * call that still uses the old name.
	 */
	private static final String FUNCTION_INIT = "initSDK";
    private static final String FUNCTION_ONLOGIN = "onLogin";
    private static final String FUNCTION_ONREGISTER = "onRegister";
    private static final String FUNCTION_ONCREATEROLE = "onCreateRole";
    private static final String FUNCTION_ONGUIDEFINISHED = "onGuideFinished";
    private static final String FUNCTION_ONLEVELPASS = "onLevelPass";
    private static final String FUNCTION_ONACHIEVEMENTUNLOCK = "onAchievementUnlock";
    private static final String FUNCTION_GETDEVICEID = "getDeviceId";

	/**
	 * Builds a new map with new function instances on every call. The function classes keep no
	 * fields and receive the context as an argument, so no state is shared between them.
	 */
	@Override
	public Map<String, FREFunction> getFunctions() {
		// 注册函数到air
		Map functionMap = new HashMap();
		functionMap.put(FUNCTION_INIT, new InitSDK());
        functionMap.put(FUNCTION_ONCREATEROLE, new OnCreateRole());
        functionMap.put(FUNCTION_ONGUIDEFINISHED, new OnGuideFinished());
        functionMap.put(FUNCTION_ONLEVELPASS, new OnLevelPass());
        functionMap.put(FUNCTION_ONACHIEVEMENTUNLOCK, new OnAchievementUnlock());
        functionMap.put(FUNCTION_GETDEVICEID, new GetDeviceId());
        functionMap.put(FUNCTION_ONLOGIN, new OnLogin());
        functionMap.put(FUNCTION_ONREGISTER, new OnRegister());
		return functionMap;
	}

	@Override
	public void dispose() {
		// 销毁
	}


}
