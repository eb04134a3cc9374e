// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

public class GPExitResult {
    // 1: 玩家确认退出
    public int mResultCode;
}
