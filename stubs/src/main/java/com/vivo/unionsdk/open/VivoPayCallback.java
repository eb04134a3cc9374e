// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper.

package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    // 0 已支付，-1 取消，-100 状态未知，其余为失败
    void onVivoPayResult(int result, OrderResultInfo orderResultInfo);
}
