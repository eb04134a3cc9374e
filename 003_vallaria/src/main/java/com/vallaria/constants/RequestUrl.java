package com.vallaria.constants;

/**
 * Every endpoint is built on BASE_URL, so changing it moves all six requests to the new server
 * together.
 */
public class RequestUrl {
    private static final String BASE_URL = "https://sdk-server.example/combine-sdk/";
    public static final String INIT_URL = BASE_URL+"account/init";
    public static final String LOGIN_URL = BASE_URL+"account/login-check";
    public static final String CREATE_ORDER_URL = BASE_URL+"order/create-order";
    public static final String QUERY_BALANCE_URL = BASE_URL+"order/tencent/balance";
    public static final String PAY_VERIFY_URL = BASE_URL+"order/pay-verify";
    public static final String SAMSUNG_GET_LOGINPARAMS = BASE_URL+"account/samsung-loginparam";

}
