/*
 * Returns the SDK's OAID for the current activity as an ActionScript string. If the SDK call or
 * the conversion throws, it reports the message under code SDKgetOaidid and returns null.
 */
package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKgetOaidid implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] objects) {

        try {

            return FREObject.newObject(McSdkApi.getInstance().getOaidId(context.getActivity()));
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("SDKgetOaidid", e.getMessage());
        }

        return null;
    }
}
