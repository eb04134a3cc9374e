/*
 * AIR native-extension function that returns the device id from McSdkApi wrapped as an FREObject;
 * on any exception it dispatches the message as a status event and returns null.
 */
package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKgetDeviceId implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {

        	return FREObject.newObject(McSdkApi.getInstance().getDeviceId(context.getActivity()));
        } catch (Exception e) {
            context.dispatchStatusEventAsync("SDKgetDeviceId", e.getMessage());
        }
        return null;
    }
}
