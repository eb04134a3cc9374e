package com.vallaria.constants;

public class RequestUrl {

    /**
     * Every endpoint below is built by appending a path to this base, so changing the base moves
     * all requests at once.
     */
    private static final String BASE_URL = "https://sdk.example/combine-sdk/";
    public static final String INIT_URL = BASE_URL + "account/init";
    public static final String LOGIN_URL = BASE_URL + "account/login-check";
    public static final String CREATE_ORDER_URL = BASE_URL + "order/create-order";
    public static final String UPLOAD_CONTACTS_URL = BASE_URL + "books/book";
    public static final String PAY_VERIFY_URL = BASE_URL + "order/pay-verify";
    public static final String QUERY_BALANCE_URL = BASE_URL + "order/tencent/balance";
    public static final String SAMSUNG_GET_LOGINPARAMS = BASE_URL + "account/samsung-loginparam";
}
