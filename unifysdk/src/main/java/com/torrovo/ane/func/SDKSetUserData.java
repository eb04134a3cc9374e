package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKSetUserData implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // args[0] is the role JSON; a missing or non-integer numeric field is reported here as
        // "setUserData".
        try {
            SDKHandler.getIntance().setUserData(args[0].getAsString());
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("setUserData", e.getMessage());
        }

        return null;
    }
}
