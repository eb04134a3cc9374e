// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper.

package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    // list: 已支付、尚未上报完成的订单 (OrderResultInfo)
    void process(List list);
}
