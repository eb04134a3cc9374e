// Stand-in for vivo's union SDK internals, written from the calls of the patched
// com.vivo.unionsdk.a.ChannelInfoManager and com.vivo.unionsdk.f.HookThread.

package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.utils.j;

import java.util.ArrayList;
import java.util.List;

/**
 * 向 vivo 服务应用投递命令：此处没有服务应用，命令留在这里
 */
public class CommandClient {
    private static final CommandClient INSTANCE = new CommandClient();

    private final List<SendChannelInfoCommand> mSent = new ArrayList<>();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void sendCommandToServer(String packageName, SendChannelInfoCommand command) {
        j.始("CommandClient", "send to " + packageName + ": " + command);
        mSent.add(command);
    }
}
