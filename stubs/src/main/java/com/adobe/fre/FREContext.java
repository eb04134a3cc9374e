// Stand-in for the AIR runtime's FREContext (com.adobe.fre): an extension's context. Its
// activity is the host's (through AndroidActivityWrapper); its status events go to the host's
// listener on the main thread, after the call that raised them has returned, in the order raised.

package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;

public abstract class FREContext {

    /** How the host hears status events (AIR hands them to ActionScript's ExtensionContext). */
    public interface StatusEventListener {
        void onStatusEvent(FREContext context, String code, String level);
    }

    private volatile StatusEventListener mListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void setStatusEventListener(StatusEventListener listener) {
        mListener = listener;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        final StatusEventListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusEvent(FREContext.this, code, level);
            }
        });
    }
}
