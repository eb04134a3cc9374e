/*
 * Asks the SDK to show an ad on the current activity and always returns null. A thrown exception
 * is reported as a status event with code showAd and the exception message as level.
 */
package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKshowAd implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] objects) {

        try {
            McSdkApi.getInstance().showAd(context.getActivity());
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("showAd", e.getMessage());
        }

        return null;
    }
}
