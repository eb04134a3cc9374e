// Stand-in for the AIR runtime's StateChangeCallback (com.adobe.air): hears the AIR activity's
// state changes, through AndroidActivityWrapper.

package com.adobe.air;

import android.content.res.Configuration;

public interface StateChangeCallback {

    void onActivityStateChanged(AndroidActivityWrapper.ActivityState state);

    void onConfigurationChanged(Configuration newConfig);
}
