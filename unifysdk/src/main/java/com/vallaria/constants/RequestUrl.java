package com.vallaria.constants;

public class RequestUrl {

    /**
     * Every endpoint below is built by appending a path to this base, so changing the base moves
     * all requests at once.
     */
    private static final String BASE_URL = "https://sdk.example/combine-sdk/";
    /**
     * 初始化请求
     */
    public static final String INIT_URL = BASE_URL + "account/init";
    /**
     * 登陆请求
     */
    public static final String LOGIN_URL = BASE_URL + "account/login-check";
    /**
     * 创建订单
     */
    public static final String CREATE_ORDER_URL = BASE_URL + "order/create-order";
    public static final String UPLOAD_CONTACTS_URL = BASE_URL + "books/book";
    /**
     * 支付主动验证
     */
    public static final String PAY_VERIFY_URL = BASE_URL + "order/pay-verify";
    /**
     * 腾讯查询虚拟货币
     */
    public static final String QUERY_BALANCE_URL = BASE_URL + "order/tencent/balance";
    /**
     * 三星拿渠道id和渠道参数
     */
    public static final String SAMSUNG_GET_LOGINPARAMS = BASE_URL + "account/samsung-loginparam";
}
