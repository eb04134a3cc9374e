// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper.

package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String mCpOrderNumber;
    private final String mTransNo;

    OrderResultInfo(String cpOrderNumber, String transNo) {
        mCpOrderNumber = cpOrderNumber;
        mTransNo = transNo;
    }

    // vivo 的交易号，未支付时为 null
    public String getTransNo() {
        return mTransNo;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{cpOrderNumber=" + mCpOrderNumber + ", transNo=" + mTransNo + "}";
    }
}
