/*
 * Returns the TalkingData device identifier for the current activity to ActionScript as a string.
 */
package com.td.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.tenddata.TalkingDataSDK;

public class GetDeviceId implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        try {
            return FREObject.newObject(TalkingDataSDK.getDeviceId(context.getActivity()));
        } catch (Exception e) {
            // On failure the message goes out as an async status event with code GetDeviceId, and
            // the caller receives null.
            context.dispatchStatusEventAsync("GetDeviceId", e.getMessage());

        }

        return null;
    }

}
