package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKInit implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // Init outcomes come back as init_done / init_fail from SDKHandler; only a thrown exception
        // is reported here.
        try {
            SDKHandler.getIntance().init(context);
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("initSDK", e.getMessage());
        }

        return null;
    }
}
