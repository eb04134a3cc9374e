package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class SDKPay implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // args[0] is the pay JSON SDKHandler reads; a value it cannot parse is reported here as
        // "pay".
        try {
            SDKHandler.getIntance().pay(args[0].getAsString());
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("pay", e.getMessage());
        }

        return null;
    }
}
