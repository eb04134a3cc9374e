package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKLogin implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // The result comes back as login_done / login_fail; only a thrown exception is reported
        // here.
        try {
            SDKHandler.getIntance().login();
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("login", e.getMessage());
        }

        return null;
    }
}
