/*
 * Obtains the OAID through MdidSdkHelper.InitSdk and passes it to the AppIdsUpdater given at
 * construction. getDeviceIds starts the SDK with this object as its listener, and onSupport later
 * forwards the OAID, or "" when the supplier is null, unsupported or returns null, to that
 * callback.
 */
package com.vallaria.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过MSA SDK获取OAID
 */
public class DemoHelper implements IIdentifierListener {
    private static final String TAG = "DemoHelper";

    private AppIdsUpdater mListener;

    public DemoHelper(AppIdsUpdater callback) {
        mListener = callback;
    }

    public void getDeviceIds(Context context) {
        // The int result code is only logged, so a failed init shows up only in the log and
        // through whether onSupport ever arrives.
        int code = MdidSdkHelper.InitSdk(context, true, this);
        Log.d(TAG, "InitSdk code: " + code);
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        String oaid = "";
        if (supplier != null && supplier.isSupported()) {
            String id = supplier.getOAID();
            if (id != null) {
                oaid = id;
            }
        }
        // Only whether the id is empty is logged, never the id itself.
        Log.d(TAG, "onSupport: oaid " + (oaid.isEmpty() ? "为空" : "不为空"));
        if (mListener != null) {
            mListener.onIdsValid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }
}
