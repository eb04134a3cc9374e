// Stand-in for vivo's union SDK (com.vivo.unionsdk.open), written from the calls of VivoSdk,
// VivoSign and VivoUnionHelper.

package com.vivo.unionsdk.open;

public class VivoPayInfo {
    public String appId;
    public String cpOrderNumber;
    public String extInfo;
    public String notifyUrl;
    public String orderAmount;
    public String productName;
    public String productDesc;
    public String openId;
    public String vivoSignature;
    public String balance;
    public String vipLevel;
    public String roleLevel;
    public String party;
    public String roleId;
    public String roleName;
    public String serverName;
}
