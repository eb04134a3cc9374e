/*
 * Forwards an achievement ID and a result string from ActionScript to TalkingData's achievement
 * unlock event, returning nothing.
 */
package com.td.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.tenddata.TalkingDataSDK;

public class OnAchievementUnlock implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        try {
            String achievementID = argv[0].getAsString();
            String resultString = argv[1].getAsString();
            TalkingDataSDK.onAchievementUnlock(achievementID, resultString);
        } catch (Exception e) {
            // A missing argument or SDK error surfaces as an async status event coded
            // OnAchievementUnlock.
            context.dispatchStatusEventAsync("OnAchievementUnlock", e.getMessage());

        }

        return null;
    }

}
