// Stand-in for the Guopan SDK (com.flamingo.sdk.access), written from GuopanSdk's calls.

package com.flamingo.sdk.access;

public class GPUploadPlayerInfoResult {
    // 0: 上传成功
    public int mResultCode;
}
