package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKdestroyAd implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Failures are reported under the code "destroyAd" with the exception message as level;
        // the call always returns null.
        try {
            McSdkApi.getInstance().destroyAd();
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("destroyAd", e.getMessage());
        }

        return null;
    }
}
