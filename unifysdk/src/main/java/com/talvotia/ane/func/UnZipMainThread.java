/*
 * A thread that extracts a zip stream into outPathString and reports start, percent progress,
 * success or failure to a ZipUtil.ZipListener. When ZipExtension._context is set, it also sends
 * status events for skipped, overwritten or uncreatable paths. Progress is the number of entry
 * bytes read, divided by available() as sampled before reading starts; updateProgress forwards a
 * value only when it rises. Entries that resolve outside the destination are skipped, and existing
 * files are skipped or overwritten according to isOverride. The thread closes the input stream in
 * finally, so the caller must not reuse it.
 */
package com.talvotia.ane.func;

import com.talvotia.ane.ZipExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipMainThread extends Thread {
    private final InputStream mZipFileInputStream;
    private final String outPathString;
    private final boolean isOverride;
    private final ZipUtil.ZipListener listener;
    private int lastProgress = 0; // 用于记录上一次更新的进度

    /**
     * The listener must be non-null, because run calls it before doing anything else.
     */
    public UnZipMainThread(InputStream zipFileInputStream, String outPathString, ZipUtil.ZipListener listener, boolean isOverride) {
        if (zipFileInputStream == null) {
            throw new IllegalArgumentException("Input stream cannot be null");
        }
        this.mZipFileInputStream = zipFileInputStream;
        this.outPathString = outPathString;
        this.listener = listener;
        this.isOverride = isOverride;
    }

    @Override
    public void run() {
        // This thread was built without a Runnable, so super.run() does nothing here.
        super.run();
        listener.zipStart();
        long finishSize = 0; // 已完成的字节数

        try {
            File destPath = new File(outPathString);
            if (!destPath.exists() && !destPath.mkdirs()) {
                throw new IOException("Failed to create destination directory: " + outPathString);
            }

            // Sampled before the stream is wrapped and read; this is the denominator of every
            // progress value.
            long size = mZipFileInputStream.available(); // 获取ZIP文件的总字节数
            ZipInputStream zis = new ZipInputStream(mZipFileInputStream);
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                String name = entry.getName();
                File targetFile = new File(outPathString, name);
                // Checked before the directory test, so directory entries are guarded as well as
                // file entries.
                if (!isSafePath(targetFile, outPathString)) {
                    continue;
                }

                if (entry.isDirectory()) {
                    // Failing to create a directory is only reported; extraction goes on.
                    if (!targetFile.exists() && !targetFile.mkdirs()) {
                    	if(ZipExtension._context!=null){
                    	ZipExtension._context.dispatchStatusEventAsync("---Failed to create directory---", targetFile.getAbsolutePath());
                    	}
                    }
                } else {
                    if (targetFile.exists()) {
                        if (!isOverride) {
                            // Reads through the skipped entry so that progress still moves across
                            // its bytes.
                            skipEntry(zis, finishSize, size, listener);
                            if (ZipExtension._context != null) {
                                ZipExtension._context.dispatchStatusEventAsync("---文件存在不覆盖---", targetFile.getAbsolutePath());
                            }
                            continue;
                        } else {
                        	if(ZipExtension._context!=null){
                            ZipExtension._context.dispatchStatusEventAsync("---文件存在且覆盖---", targetFile.getAbsolutePath());
                        	}
                        }
                    }

                    targetFile.getParentFile().mkdirs();
                    FileOutputStream outStream = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[8192];
                    int bytesRead;

                    while ((bytesRead = zis.read(buffer)) != -1) {
                        finishSize += bytesRead;
                        // For example, finishSize 5000 and size 20000 give (5000 * 100) / 20000 =
                        // 25; the long arithmetic keeps the product from overflowing int.
                        int progress = (int) (finishSize * 100 / size);
                        updateProgress(progress, listener);

                        outStream.write(buffer, 0, bytesRead);
                        // Flushed after every 8 KiB chunk, not only at close.
                        outStream.flush();
                    }
                    outStream.close();
                }
            }

            // 更新完成的进度
            listener.zipProgress(100);
            listener.zipSuccess();
        } catch (IOException e) {
            // Only IOException leads here; files written before the failure are left in place.
            listener.zipFail();
            e.printStackTrace();
        } finally {
            try {
                mZipFileInputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * lastProgress belongs to this thread object, so each extraction starts from 0, and repeated
     * equal values such as 25, 25 produce one callback.
     */
    private void updateProgress(int progress, ZipUtil.ZipListener listener) {
        // 只有当进度增加时才更新
        if (progress > lastProgress) {
            lastProgress = progress;
            listener.zipProgress(progress);
        }
    }

    /**
     * The same canonical-prefix test as UnZip.isInsideDirectory: "/data/out/../x" fails, and so
     * does a sibling such as "/data/outside".
     */
    private boolean isSafePath(File file, String parent) throws IOException {
        String base = new File(parent).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * finishSize arrives as a copy, so the running total built here serves only the progress
     * values sent from this method.
     */
    private void skipEntry(ZipInputStream zis, long finishSize, long size, ZipUtil.ZipListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;
        while ((bytesRead = zis.read(buffer)) != -1) {
            finishSize += bytesRead;
            updateProgress((int) (finishSize * 100 / size), listener);
        }
    }
}
