package com.talvotia.ane.func;

import java.io.InputStream;

/**
 * Unzips a stream on its own thread and tells the listener how it goes.
 */
public class ZipUtil {

    public interface ZipListener {
        void zipStart();

        void zipProgress(int progress);

        void zipSuccess();

        void zipFail();
    }

    public static void UnZipFile(InputStream in, String outPath, ZipListener listener, boolean override) {
        new UnZipMainThread(in, outPath, listener, override).start();
    }
}
