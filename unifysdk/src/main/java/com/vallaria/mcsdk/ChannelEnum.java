package com.vallaria.mcsdk;

import android.util.Log;

import com.vallaria.support.utils.LogUtil;

/**
 * Maps the channel id string read from resources to the fully qualified class loaded by
 * reflection. Ids must stay unique, because lookup returns the first declared match. Class names
 * may repeat, and many ids share one class.
 */
public enum ChannelEnum {
    UC("1", "com.vallaria.channel.UcSdk"),
    YYB("2", "com.vallaria.channel.YYBSdk"),
    OPPO("3", "com.vallaria.channel.OppoSdk"),
    VIVO("4", "com.vallaria.channel.VivoSdk"),
    HUAWEI("5", "com.vallaria.channel.HwSdk"),
    XIAOMI("6", "com.vallaria.channel.XiaoMiSdk"),
    M360("7", "com.vallaria.channel.M360Sdk"),
    MEIZU("8", "com.vallaria.channel.MeizuSdk"),
    BAIDU("9", "com.vallaria.channel.BaiduSdk"),
    COOLPAD("10", "com.vallaria.channel.CoolpadSdk"),
    LENOVO("11", "com.vallaria.channel.LenovoSdk"),
    AMIGO("12", "com.vallaria.channel.AmigoSdk"),
    TT("13", "com.vallaria.channel.TtSdk"),
    CC("14", "com.vallaria.channel.CcSdk"),
    WUFAN("15", "com.vallaria.channel.WuSdk"),//雾凡
    BILIBILI("16", "com.vallaria.channel.BiliBiliSdk"),
    M4399("17", "com.vallaria.channel.M4399Sdk"),//4399
    NUBIYA("18", "com.vallaria.channel.NuBiYaSdk"),//努比亚
    X7SY("19", "com.vallaria.channel.X7sySdk"),//7k7k
    GUOPAN("20", "com.vallaria.channel.GuopanSdk"),//国盘1
    DOWNJOY("21", "com.vallaria.channel.DownJoySdk"),//多玩
    TYY("22", "com.vallaria.channel.TyySdk"),//天游戏
    YXFAN("23", "com.vallaria.channel.YxfanSdk"),//游戏粉
    HANFENG("24", "com.vallaria.channel.HanfengSdk"),//汉枫
    SAMSUNG("25", "com.vallaria.channel.SamsungSdk"),//三星
    IQIYI("26", "com.vallaria.channel.IqiyiSdk"),//爱奇艺
    EWAN("27", "com.vallaria.channel.EwanSdk"),//ewan
    KAOPU("28", "com.vallaria.channel.KaopuSdk"),//kaopu
    PIT("29", "com.vallaria.channel.PitSdk"),//陂塘游戏
    MAICHI("30", "com.vallaria.channel.MaichiSdk"),//脉驰
    /**
     * This id reuses a class already listed above. A new id that shares an existing class needs
     * only a constant with a fresh id.
     */
    HYKB("31", "com.vallaria.channel.MaichiSdk"),//好游快爆
    M7723("32", "com.vallaria.channel.M7723Sdk"),//7723
    XIANTU("33", "com.vallaria.channel.XiantuSdk"),//闲兔
    OUWAN("34", "com.vallaria.channel.OuwanSdk"),//欧玩
    HTC("35", "com.vallaria.channel.HtcSdk"),//HTC
    GUAIMAO("36", "com.vallaria.channel.GuaimaoSdk"),//拐猫
    MUMAYI("37", "com.vallaria.channel.MumayiSdk"),
    QIGUO("38", "com.vallaria.channel.QiguoSdk"),//7果
    SOGOU("39", "com.vallaria.channel.SogouSdk"),//搜狗
    YINGYONHUI("40", "com.vallaria.channel.YingyonhuiSdk"),
    HULUXIA("41", "com.vallaria.channel.MaichiSdk"),//呼噜侠
    KUAIYOU("42", "com.vallaria.channel.MaichiSdk"),//快游破解
    WEIJUN("43", "com.vallaria.channel.MaichiSdk"),//围君破解
    WEIYI("44", "com.vallaria.channel.MaichiSdk"),//微益破解
    XULIAN("45", "com.vallaria.channel.MaichiSdk"),//绪连破解
    Yomob("46","com.vallaria.channel.MaichiSdk"),//巅峰互动

    HULUXIA_CPS("47", "com.vallaria.channel.HLSDK"),//呼噜侠

    LEHAIHAI("48", "com.vallaria.channel.LehaihaiSdk"),//乐嗨嗨
    M57K("49", "com.vallaria.channel.M57kSdk"),//57k（贪玩游戏）
    JINLONG("50", "com.vallaria.channel.JinLongSdk"),//金龙（vivo破解）
    TABTAB("51", "com.vallaria.channel.MaichiSdk"),//玩吧（吧哒）

    LINGTU("52", "com.vallaria.channel.LingtuSdk"),//灵图
    GUOPAN2("53", "com.vallaria.channel.GuopanSdk"),//国盘2

    JIUYAO("54", "com.vallaria.channel.JiuYaoSdk"),//久要
    YOUXIGOU("55", "com.vallaria.channel.YouXiGouSdk"),//游戏狗
    SHENGSHI("56", "com.vallaria.channel.ShengShiSdk"),//盛时游戏
    SINA("57", "com.vallaria.channel.SinaSdk"),//新浪微游戏
    QIANYI_CPS("58", "com.vallaria.channel.MaichiSdk"),//乾益CPS
    JUZHIQIAN_CPS("59", "com.vallaria.channel.MaichiSdk"),//橘之趣
    MOWAN("60", "com.vallaria.channel.MoWanSdk"),//陌玩
    M277("61", "com.vallaria.channel.M277Sdk"),//277(277传奇无限卷)
    UNIONPAY("62", "com.vallaria.channel.UnionpaySdk"),//云闪付
    DACHEN("63", "com.vallaria.channel.DaChenSdk"),//DACHEN
    BAIDUGAME("64", "com.vallaria.channel.BaiDuGameSdk"),//百度游戏
    XTYX("65", "com.vallaria.channel.XtyxSdk"),//荆山玩霸
    WOLING("66", "com.vallaria.channel.WoLingSdk"),//沃灵
    ZHIQU("67", "com.vallaria.channel.ZhiQuSdk"),//智取

    WDJBB("68", "com.vallaria.channel.MaichiSdk"),//豌豆荚毕玻


    BOBO_CPS("69", "com.vallaria.channel.MaichiSdk"),//波波CPS


    M3733("70", "com.vallaria.channel.M3733Sdk"),//3733sdk


    POXIAO("71", "com.vallaria.channel.PoXiaoSdk"),//破晓SDK

    HUOSHU("72", "com.vallaria.channel.HuoSdk"),//火熟

    MOWAN_BT("73", "com.vallaria.channel.MoWanSdk"),//陌玩BT渠道

    JIUYAO_BT("74", "com.vallaria.channel.JiuYaoSdk"),//久要BT渠道

    BANBENHAO("75", "com.vallaria.channel.MaichiSdk"),//版本号渠道

    M233("76", "com.vallaria.channel.M233Sdk"),//233sdk

    DAQIN("77", "com.vallaria.channel.DaQinSdk"),//大秦渠道

    KUAIPAN("78", "com.vallaria.channel.KuaiPanSdk"),//快盘

    TYYBT("79", "com.vallaria.channel.TyySdk"),//天游戏bt

    M4399MC("80", "com.vallaria.channel.MaichiSdk"),// 4399(脉驰)

    TEST("81", "com.vallaria.channel.MaichiSdk"),//  TEST

    HUYA("82", "com.vallaria.channel.HuYaSdk"),// 虎牙SDK

    RENZHANGJI("83", "com.vallaria.channel.MaichiSdk"),//  任掌机

    YESHEN("84", "com.vallaria.channel.YeShenSdk"),//  夜神

    TONGBUTUI("85", "com.vallaria.channel.TongBuTuiSdk"),//砖石同步推
    JIUQU("86", "com.vallaria.channel.JiuQuSdk"),// JIUQU

    DADATU("87", "com.vallaria.channel.DaDaTuSdk"),//DADATU

    YINGYONGHUI_MAICHI("88", "com.vallaria.channel.MaichiSdk"),// 应用汇 （脉驰）

    SANTANG("89", "com.vallaria.channel.SanTangSdk"),//SANTANG

    LINGJIE("90", "com.vallaria.channel.LingJieSdk"),//灵玑

    LEIHUO("91", "com.vallaria.channel.LeiHuoSdk"),//雷火sdk

    XIAOQI2("92", "com.vallaria.channel.X7sySdk"),
    LINGJIE_SHENSHOU("93", "com.vallaria.channel.LingJieSdk"),
    LINGJIE_BIEPAOJINGLING("94", "com.vallaria.channel.LingJieSdk"),
    LINGJIE_KOUDAIDUIJUE("95", "com.vallaria.channel.LingJieSdk"),
    REYUNTOUFANG("96", "com.vallaria.channel.MaichiSdk"),
    CHONGFENGBA("97", "com.vallaria.channel.LingJieSdk"),    //冲风吧

    LINFGJIE_TEST("98", "com.vallaria.channel.LingJieSdk"),    //自用
    LINFGJIE_TEST2("99", "com.vallaria.channel.LingJieSdk"),    //自用

    EWAN2("100", "com.vallaria.channel.EwanSdk"),   //ewan 二包

    TT2("101", "com.vallaria.channel.TtSdk"),    //点金2包
    SHUYOU("102", "com.vallaria.channel.ShuYouSdk"),
    DOUYIN("103", "com.vallaria.channel.DouYinSdk"),
    QUICK("104", "com.vallaria.channel.QuickSdk"),
    HUANJUYOU("105","com.vallaria.channel.HuanJuYouSdk"),//内包
    /**
     * Ids are strings, not ordered numbers: this constant sits between 105 and 106, and gaps such
     * as 112 and 114 exist. Lookup only compares for equality, so declaration order matters only
     * for which duplicate id would win.
     */
    X7IOS("2003", "com.vallaria.channel.X7sySdk"),
    ZIXIA("106","com.vallaria.channel.ZiXiaSdk"),//紫霞SDK

    LINGJIE3("107", "com.vallaria.channel.LingJieSdk"),  //灵玑第三方
    LINGJIE2("108", "com.vallaria.channel.LingJieSdk"),  //灵玑第三方
    YYB2("109", "com.vallaria.channel.YYBSdk"),  //应用宝二包
    LINGJIE4("110", "com.vallaria.channel.LingJieSdk"),  //灵玑
    LINGJIE5("111", "com.vallaria.channel.LingJieSdk"),  //灵玑

    LINGJIE7("113","com.vallaria.channel.LingJieSdk"),

    LINGJIE8("115","com.vallaria.channel.LingJieSdk"),
    YOUXIGOU2("116", "com.vallaria.channel.YouXiGouSdk2"), //游戏狗二包
    HONOR("117", "com.vallaria.channel.HonorSdk"),
    LEIDIAN("118", "com.vallaria.channel.LeiDianSdk"), // 雷电桌面
    MUMU("119", "com.vallaria.channel.MuMuSdk"),
    // 海外版
    XIAOMI_OVERSEA("1000", "com.vallaria.channel.oversea.XiaoMiSdkOversea"),
    /**
     * Oversea entries use ids from 1000 up and a separate package. The OPPO check in
     * openGiftCenter compares against OPPO's id "3" only, not this one.
     */
    OPPO_OVERSEA("1001", "com.vallaria.channel.oversea.OppoSdkOversea"),
    ;

    private String channelId;
    private String channelClassName;
    /**
     * Runs once per constant when the enum class is first loaded, so every mapping is logged at
     * error level at that moment.
     */
    ChannelEnum(String channelId, String channelClassName) {
        this.channelId = channelId;
        this.channelClassName = channelClassName;
        Log.e("/yoyo","channelClassName==>" + channelClassName);
    }

    /**
     * Matching is exact and case-sensitive on the raw string, with no trimming, so a value such as
     * " 3" finds nothing. A null id also finds nothing, since equals(null) is false.
     */
    public static String getChannelClassName(String channelId) {
        Log.e("yangyangyang","channelIdchannelId==>" + channelId);
        for(ChannelEnum ce : ChannelEnum.values()) {
            if (ce.channelId.equals(channelId)) {
                return ce.channelClassName;
            }
        }
        LogUtil.e("没找到channelId:" + channelId + "对应的实体类");
        // Returns an empty string rather than null when nothing matches. Class.forName on it then
        // throws ClassNotFoundException, which initApplication catches and logs.
        return "";
    }

    /**
     * Returns the string id, e.g. "3" for OPPO, used for equality checks against the resource
     * value.
     */
    public String getChannelId() {
        return channelId;
    }
}
