/*
 * Encrypts and decrypts strings with AES and passes ciphertext around as an uppercase hex string.
 * The key is derived on every call from the bytes of AesSeed.get(), so both directions must get
 * the same key from the same seed. The public encrypt and decrypt methods hand back their input
 * unchanged if any step throws.
 */
package com.vallaria.support.utils;

import android.os.Build;

import com.vallaria.support.utils.http.AesSeed;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密数据
 */
public class AesUtil {

    private final static String HEX = "0123456789ABCDEF";

    private static final String Algorithm = "AES";

    public static String encrypt(String data) {
        try {
            // Both conversions use the platform default charset: here to get bytes from the text,
            // and in decrypt to rebuild the string.
            return toHex(encrypt(getRawKey(AesSeed.get().getBytes()), data.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String decrypt(String cipherText) {
        try {
            return new String(decrypt(getRawKey(AesSeed.get().getBytes()), toByte(cipherText)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed hex or a non-matching key lands here, so the caller gets the hex text back
        // unchanged.
        return cipherText;
    }

    private static void appendHex(StringBuffer sb, byte b) {
        // Masking with 0x0f drops sign extension, so byte 0xA7 (-89) gives indexes 10 and 7, which
        // produce "A7".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    private static byte[] getRawKey(byte[] seed) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance(Algorithm);
        SecureRandom sr;
        // From API 17 the SHA1PRNG instance comes from CryptoProvider; earlier versions use the
        // default provider lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        } else {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        sr.setSeed(seed);
        // The seeded generator is the key generator's only random source, which is how the seed
        // decides the 128-bit key.
        kgen.init(128, sr);
        SecretKey skey = kgen.generateKey();
        return skey.getEncoded();
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, Algorithm);
        // "AES" names no mode or padding, so the provider's defaults apply; decrypt uses the same
        // string so the two match.
        Cipher cipher = Cipher.getInstance(Algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(clear);
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, Algorithm);
        Cipher cipher = Cipher.getInstance(Algorithm);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    private static byte[] toByte(String hexString) {
        // An odd-length string drops its last character; "A7" parses to 167, which byteValue turns
        // into -89.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }
}
