package com.torrovo.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKExtend implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // The channel-special service: opens the channel's gift centre where it has one.
        try {
            McSdkApi.getInstance().openGiftCenter(context.getActivity());
        } catch (Exception e)
        {
            context.dispatchStatusEventAsync("extend", e.getMessage());
        }

        return null;
    }
}
