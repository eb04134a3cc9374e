/*
 * Returns to the caller the string that Stack.getDeviceId gives for the activity's
 * TelephonyManager; any exception instead dispatches a status event and returns null.
 */
package com.talvotia.ane.func;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.Stack;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class GetImei implements FREFunction { 
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = Stack.getDeviceId(tm);
			return FREObject.newObject(imei);
		} catch (Exception e) {
			// The activity lookup, the service cast and the Stack call are all covered by this
			// catch.
			context.dispatchStatusEventAsync("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return null;
		}
	}
}
