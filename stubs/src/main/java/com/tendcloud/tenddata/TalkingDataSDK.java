// Stand-in for the TalkingData analytics SDK's TalkingDataSDK (com.tendcloud.tenddata), written
// from com.td.ane's calls. init keeps the app id and channels; an event before init is refused,
// after it recorded with its arguments (in sEvents) and printed. The device id is the device's
// Settings.Secure android_id.

package com.tendcloud.tenddata;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TalkingDataSDK {

    private static String sAppId;
    private static String sChannelId;
    private static String sRegisterChannel;
    /** 已记录的事件：事件名及参数 */
    private static final List<String> sEvents = new ArrayList<>();

    public static void init(Context context, String appId, String channelId, String registerChannel) {
        sAppId = appId;
        sChannelId = channelId;
        sRegisterChannel = registerChannel;
        print("init appId=" + appId + " channelId=" + channelId + " registerChannel=" + registerChannel);
    }

    public static void onLogin(String userId, TalkingDataProfile profile) {
        record("onLogin", userId, profile);
    }

    public static void onRegister(String userId, TalkingDataProfile profile, String invitationCode) {
        record("onRegister", userId, profile, invitationCode);
    }

    public static void onCreateRole(String roleName) {
        record("onCreateRole", roleName);
    }

    public static void onGuideFinished(String roleName, String result) {
        record("onGuideFinished", roleName, result);
    }

    public static void onLevelPass(String pathName, String result) {
        record("onLevelPass", pathName, result);
    }

    public static void onAchievementUnlock(String achievementId, String result) {
        record("onAchievementUnlock", achievementId, result);
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static void record(String event, Object... args) {
        if (sAppId == null) {
            print(event + " refused: init first");
            return;
        }
        String line = event + " " + Arrays.toString(args);
        synchronized (sEvents) {
            sEvents.add(line);
        }
        print(line);
    }

    private static void print(String msg) {
        System.out.println("[TalkingData] " + msg);
    }
}
