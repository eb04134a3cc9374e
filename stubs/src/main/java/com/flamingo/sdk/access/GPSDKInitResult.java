// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

public class GPSDKInitResult {
    // 0: 初始化成功
    public int mInitErrCode;
}
