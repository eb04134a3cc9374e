// Stand-in for vivo's union SDK (com.vivo.unionsdk.open.ChannelInfoCallback), written from the
// calls of the patched com.vivo.unionsdk.a.ChannelInfoManager.

package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
