/*
 * Static wrappers over VivoUnionSDK. They report delivered orders and register the handler that
 * vivo gives paid but unreported orders to.
 */
package com.vallaria.channel;

import android.app.Activity;

import com.vallaria.support.utils.LogUtil;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * vivo 订单的上报与补单
 */
public class VivoUnionHelper {

    /**
     * 上报一笔订单已发货
     */
    public static void reportOrderComplete(String transNo) {
        // Wraps the single number in a one-element list and delegates to the list overload, so
        // both paths log and report the same way.
        List<String> transNos = new ArrayList<>();
        transNos.add(transNo);
        reportOrderComplete(transNos);
    }

    /**
     * 上报订单已发货，vivo 不再当作掉单
     */
    public static void reportOrderComplete(List<String> transNos) {
        LogUtil.i("vivo 订单完成：" + transNos);
        VivoUnionSDK.reportOrderComplete(transNos);
    }

    /**
     * 注册掉单处理：vivo 把已支付未上报的订单交给 handler
     */
    public static void registerMissOrderEventHandler(Activity activity, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(activity, handler);
    }
}
