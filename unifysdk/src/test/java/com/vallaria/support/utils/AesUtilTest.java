/*
 * Checks that AesUtil round-trips a JSON string holding non-ASCII text: encrypt yields uppercase
 * hex, and decrypt returns the exact input.
 */
package com.vallaria.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesUtilTest {

    @Test
    public void decryptGivesBackWhatEncryptHid() {
        String text = "{\"token\":\"t-1\",\"名\":\"hero\"}";
        String cipher = AesUtil.encrypt(text);
        // 32 hex digits are 16 bytes, so the pattern requires a whole number of 16-byte blocks.
        assertTrue(cipher, cipher.matches("([0-9A-F]{32})+"));
        assertEquals(text, AesUtil.decrypt(cipher));
    }
}
