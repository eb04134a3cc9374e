// Stand-in for the AIR runtime's AndroidActivityWrapper (com.adobe.air): the one wrapper of the
// AIR activity. Extensions add and remove listeners; the host sets the activity and relays its
// state changes and activity results to every listener, in the order they were added.

package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper {

    public enum ActivityState {
        STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED
    }

    private static final AndroidActivityWrapper sWrapper = new AndroidActivityWrapper();

    private final List<ActivityResultCallback> mResultListeners = new CopyOnWriteArrayList<>();
    private final List<StateChangeCallback> mStateListeners = new CopyOnWriteArrayList<>();
    private Activity mActivity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() {
        return sWrapper;
    }

    public void addActivityResultListener(ActivityResultCallback listener) {
        mResultListeners.add(listener);
    }

    public void addActivityStateChangeListner(StateChangeCallback listener) {
        mStateListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultCallback listener) {
        mResultListeners.remove(listener);
    }

    public void removeActivityStateChangeListner(StateChangeCallback listener) {
        mStateListeners.remove(listener);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /** 宿主设置 AIR 的 Activity */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /** 宿主转发 Activity 状态变化 */
    public void onStateChanged(ActivityState state) {
        for (StateChangeCallback listener : mStateListeners) {
            listener.onActivityStateChanged(state);
        }
    }

    /** 宿主转发 onActivityResult */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultCallback listener : mResultListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
