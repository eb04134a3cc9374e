// Stand-in for the MSA OAID SDK (com.bun.miitmdid), written from DemoHelper's calls: a device
// whose OAID is its Settings.Secure android_id.

package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    public static int InitSdk(Context cxt, boolean isWriteLog, IIdentifierListener listener) {
        final String oaid = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (isWriteLog) {
            Log.d("MdidSdkHelper", "InitSdk: oaid " + oaid);
        }
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return !TextUtils.isEmpty(oaid);
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return 0;
    }
}
