/*
 * Holds a fixed string constant that get returns unchanged to callers.
 */
package com.vallaria.support.utils.http;

/**
 * AES密钥种子
 */
public class AesSeed {
    private static final String SEED = "mc-sdk-7Qe2#Lw9xR4k";

    public static String get() {
        return SEED;
    }
}
