package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKLogout implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // The result comes back as logout_done; only a thrown exception is reported here.
        try {
            SDKHandler.getIntance().logout();
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("logout", e.getMessage());
        }

        return null;
    }
}
