/*
 * Hands the Application to McSdkApi right after the framework's own onCreate, before any activity
 * starts.
 */
package com.vallaria.mcsdk;

import android.app.Application;

/**
 * 游戏的 Application：McSdkApi 必须最先初始化渠道
 */
public class McApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        McSdkApi.getInstance().initApplication(this);
    }
}
