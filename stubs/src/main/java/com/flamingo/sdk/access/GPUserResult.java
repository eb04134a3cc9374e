// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

public class GPUserResult {
    // 0: 登录成功, 1: 登录失败
    public int mErrCode;
    public String mExt;
}
