// Stand-in for the AIR runtime's ActivityResultCallback (com.adobe.air): hears the results
// the AIR activity gets, through AndroidActivityWrapper.

package com.adobe.air;

import android.content.Intent;

public interface ActivityResultCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
