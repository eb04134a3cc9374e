/*
 * Registers a Provider named "Crypto" whose SecureRandom.SHA1PRNG service is the nested SHA1PRNG,
 * a generator whose output depends only on the seeds given. setSeed hashes the seed into a 20-byte
 * state and restarts the stream. nextBytes hands out bytes from successive SHA-1 blocks of that
 * state plus a counter, and seeds itself from the system SecureRandom if no seed was set first.
 */
package com.vallaria.support.utils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * 提供SHA1PRNG：设置种子后输出固定，同一种子得到同一密钥
 */
public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", 1.0, "SHA1PRNG that repeats its output for the same seed");
        // The service key maps the algorithm name to the class the framework instantiates, and the
        // ImplementedIn attribute reports a software implementation.
        put("SecureRandom.SHA1PRNG", SHA1PRNG.class.getName());
        put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
    }

    /**
     * 输出 SHA-1(state || counter) 的连续块，state 为已设置种子的 SHA-1
     */
    public static final class SHA1PRNG extends SecureRandomSpi {
        private static final int BLOCK_SIZE = 20;

        private byte[] state;
        private long counter;
        private byte[] block = new byte[BLOCK_SIZE];
        private int remaining;

        public SHA1PRNG() {
        }

        @Override
        protected synchronized void engineSetSeed(byte[] seed) {
            MessageDigest md = sha1();
            // Earlier state is chained in, so setSeed(a) followed by setSeed(b) gives
            // SHA-1(SHA-1(a)||b), which differs from setSeed(b) alone. Resetting counter and
            // remaining restarts the output stream.
            if (state != null) {
                md.update(state);
            }
            md.update(seed);
            state = md.digest();
            counter = 0;
            remaining = 0;
        }

        @Override
        protected synchronized void engineNextBytes(byte[] bytes) {
            if (state == null) {
                // 未设置种子时用系统随机数做种子
                engineSetSeed(engineGenerateSeed(BLOCK_SIZE));
            }
            for (int i = 0; i < bytes.length; i++) {
                if (remaining == 0) {
                    MessageDigest md = sha1();
                    md.update(state);
                    // The counter is appended as 8 big-endian bytes, so block 0 hashes the state
                    // followed by eight zero bytes, and block 1 ends in 0x01.
                    md.update(ByteBuffer.allocate(8).putLong(counter++).array());
                    block = md.digest();
                    remaining = BLOCK_SIZE;
                }
                // remaining counts down from 20, so the index runs from 0 to 19 through the block.
                // A request for 25 bytes uses all of block 0 and the first five bytes of block 1.
                bytes[i] = block[BLOCK_SIZE - remaining--];
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return new SecureRandom().generateSeed(numBytes);
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
