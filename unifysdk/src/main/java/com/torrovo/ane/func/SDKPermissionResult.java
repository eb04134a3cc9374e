/*
 * Forwards one permission decision from ActionScript to the channel SDK, wrapping the single
 * permission and its flag in one-element arrays.
 */
package com.torrovo.ane.func;

import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.vallaria.mcsdk.McSdkApi;

public class SDKPermissionResult implements FREFunction {


    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        // args are 0 request code, 1 permission, 2 whether it was granted; passed on to the
        // channel.
        try {
            int requestCode = args[0].getAsInt();
            String permission = args[1].getAsString();
            boolean granted = args[2].getAsBool();
            // true maps to PERMISSION_GRANTED and false to PERMISSION_DENIED.
            McSdkApi.getInstance().onRequestPermissionsResult(context.getActivity(), requestCode, new String[]{permission},
                    new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        } catch (Exception e)
        {
            // Fewer than three args, or a wrongly typed one, also lands here.
            context.dispatchStatusEventAsync("onPermissionResult", e.getMessage());
        }

        // ActionScript never gets a value back.
        return null;
    }
}
