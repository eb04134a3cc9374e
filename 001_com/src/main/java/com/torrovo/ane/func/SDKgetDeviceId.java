package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKgetDeviceId implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] objects) {

        // Returns an ActionScript string. If creating it throws, a SDKgetDeviceId status event is
        // sent and null is returned.
        try {
            String global = "";

            return FREObject.newObject(global);

        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("SDKgetDeviceId", e.getMessage());
        }

        return null;
    }
}
