// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper.

package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean realName, int age);

    void onGetRealNameInfoFailed();
}
