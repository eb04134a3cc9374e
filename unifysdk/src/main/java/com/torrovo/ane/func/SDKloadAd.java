/*
 * Asks the SDK to load an ad for the current activity and always returns null. A thrown exception
 * is reported as a status event with code loadAd and the exception message as level.
 */
package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKloadAd implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        try {
            McSdkApi.getInstance().loadAd(context.getActivity());
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("loadAd", e.getMessage());
        }

        return null;
    }
}
