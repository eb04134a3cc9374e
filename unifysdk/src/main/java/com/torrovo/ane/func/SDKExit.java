package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKExit implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // The channel's exit ends the process through SDKHandler; only a thrown exception is
        // reported here.
        try {
            SDKHandler.getIntance().exit();
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("exit", e.getMessage());
        }

        return null;
    }
}
