/*
 * Starts TalkingData with the app ID, channel ID and register channel passed from ActionScript, in
 * that argument order.
 */
package com.td.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.tenddata.TalkingDataSDK;

public class InitSDK implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {
        try {
            // If fewer than three arguments arrive, the index error is caught below, init is
            // skipped and the message is reported as a status event.
            String appID = argv[0].getAsString();
            String channelID = argv[1].getAsString();
            String registerChannel = argv[2].getAsString();
            TalkingDataSDK.init(context.getActivity(), appID, channelID, registerChannel);
        } catch (Exception e) {
            context.dispatchStatusEventAsync("InitSDK 调用报错", e.getMessage());
        }
        return null;
    }
}
