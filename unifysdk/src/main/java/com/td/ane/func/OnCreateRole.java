/*
 * Reports role creation to TalkingData using the role name given as the only ActionScript
 * argument.
 */
package com.td.ane.func;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.tendcloud.tenddata.TalkingDataSDK;

public class OnCreateRole implements FREFunction {

    @Override
    public FREObject call(final FREContext context, FREObject[] argv) {

        try {
            String roleName = argv[0].getAsString();
            TalkingDataSDK.onCreateRole(roleName);
        } catch (Exception e) {
            // Failures are reported as an async status event under the code login.
            context.dispatchStatusEventAsync("login", e.getMessage());

        }

        return null;
    }

}
