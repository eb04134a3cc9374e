package com.vallaria.api;

import android.content.Context;

/**
 * 渠道特有功能
 */
public interface IChannelSpecialService {
    /**
     * 打开礼包中心
     *
     * @param context 上下文
     */
    void openGiftCenter(Context context);
}
