// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

public class GPPayResult {
    // 0: 支付成功
    public int mErrCode;
    public String mErrMsg;

    @Override
    public String toString() {
        return "GPPayResult{mErrCode=" + mErrCode + ", mErrMsg=" + mErrMsg + "}";
    }
}
