// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.cmd;

/**
 * 把渠道信息发给 vivo 服务应用的命令
 */
public class SendChannelInfoCommand {
    private String mParams;

    public void setParams(String params) {
        mParams = params;
    }

    @Override
    public String toString() {
        return "SendChannelInfoCommand{" + mParams + "}";
    }
}
