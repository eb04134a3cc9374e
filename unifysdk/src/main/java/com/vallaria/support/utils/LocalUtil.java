/*
 * Keeps a per-install identifier in a file named yoyodata-uuid.txt and caches it in the static
 * yoyo_uuid. getYoyoUUid chooses one directory by storage state and API level, then reuses a
 * stored value or writes a fresh random UUID there. createYoyoUUidFromIdfa checks a private copy
 * under the files dir and a public copy under external Android/data, falls back to the idfa set by
 * ensureUUidCreate or to a random UUID, and writes the value to each copy that was missing. Both
 * lookups are synchronized on the class and share the cache; the readFile and writeFileData
 * overloads do the file work.
 */
package com.vallaria.support.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public class LocalUtil {
    /**
     * Set only by ensureUUidCreate, and only to values longer than five characters; empty means no
     * usable idfa.
     */
    private static String idfa = "";
    /**
     * Cache shared by both lookup methods; a value of ten characters or fewer does not count as
     * cached and leads to a file lookup.
     */
    private static String yoyo_uuid;

    /**
     * 1024*1024*10 = 10,485,760 bytes (10 MiB), the amount requested from StorageManager on API 30
     * and up.
     */
    private static final long NUM_BYTES_NEEDED_FOR_MY_APP = 1024 * 1024 * 10;

    public static synchronized String getYoyoUUid(Context context) {
        // A standard UUID string has 36 characters, so once cached it passes this check and later
        // calls skip the disk.
        if (!TextUtils.isEmpty(yoyo_uuid) && yoyo_uuid.length() > 10) {
            return yoyo_uuid;
        } else {
            String dirPath = "";
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                // On API 30 and up the id is kept in the app's private files dir even when
                // external storage is mounted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent intent;
                    StorageManager storageManager = context.getApplicationContext().getSystemService(StorageManager.class);
                    final UUID uuid;
                    try {
                        uuid = storageManager.getUuidForPath(context.getFilesDir());
                        long allocatableBytes = storageManager.getAllocatableBytes(uuid);
                        // Space is reserved only when at least 10 MiB can be allocated; otherwise
                        // nothing is allocated.
                        if (allocatableBytes >= NUM_BYTES_NEEDED_FOR_MY_APP) {
                            storageManager.allocateBytes(uuid, NUM_BYTES_NEEDED_FOR_MY_APP);
                        } else {
                            intent = new Intent();
                            intent.setAction(StorageManager.ACTION_MANAGE_STORAGE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    dirPath = context.getFilesDir().getAbsolutePath()+ File.separator
                            +"yoyo"+ File.separator;
                }else{
                    // Below API 30 the directory is the shared external Android/data/yoyo/ path.
                    dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                            + "Android"+File.separator+"data"+File.separator;
                    dirPath = dirPath +"yoyo"+ File.separator;
                }
                File sdir = new File(dirPath);
                if (!sdir.exists()) {//文件夹不存在,则创建它
                    boolean mkdirs = sdir.mkdirs();
                    if(!mkdirs){
                        Log.e("yoyo", "没有添加android.permission.WRITE_EXTERNAL_STORAGE权限？");
                    }
                }
                // Returns "" when the directory is unusable and leaves the cached field as it was.
                if(!sdir.exists() || !sdir.isDirectory()){//没有sdcard或者创建文件夹出错
                    return "";
                }
                //执行写入操作  业务逻辑处理
                String filePath = dirPath + "yoyodata-uuid.txt";
                try {
                    // Any non-empty content counts as the id, even a short one, and readFile joins
                    // its lines without terminators.
                    yoyo_uuid = readFile(filePath);
                    if(!TextUtils.isEmpty(yoyo_uuid)){//进行重复性检验
                        return yoyo_uuid;
                    }
                    String uuid = UUID.randomUUID().toString();
                    // The new id is cached only after a successful write, so a failed write makes
                    // the next call try again. If the read gave "" and the write fails, "" is
                    // returned.
                    boolean writeResult = writeFileData(context, filePath, uuid);
                    if(writeResult){
                        yoyo_uuid = uuid;
                    }
                } catch (IOException e) {
                    // If readFile throws, yoyo_uuid keeps its earlier value, which is null on a
                    // first call, and that value is returned.
                    e.printStackTrace();
                }
            }else{
                // Without mounted external storage, the same read-or-create steps run against the
                // private files dir.
                dirPath = context.getFilesDir().getAbsolutePath()+ File.separator
                        +"yoyo"+ File.separator;
                File sdir = new File(dirPath);
                if (!sdir.exists()) {//文件夹不存在,则创建它
                    boolean mkdirs = sdir.mkdirs();
                    if(!mkdirs){
                        Log.e("yoyo", "没有添加android.permission.WRITE_EXTERNAL_STORAGE权限");
                    }
                }
                if(!sdir.exists() || !sdir.isDirectory()){//没有sdcard或者创建文件夹出错
                    return "";
                }
                //执行写入操作  业务逻辑处理
                String filePath = dirPath + "yoyodata-uuid.txt";
                try {
                    yoyo_uuid = readFile(filePath);
                    if(!TextUtils.isEmpty(yoyo_uuid)){//进行重复性检验
                        return yoyo_uuid;
                    }
                    String uuid = UUID.randomUUID().toString();
                    boolean writeResult = writeFileData(context, filePath, uuid);
                    if(writeResult){
                        yoyo_uuid = uuid;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return yoyo_uuid;
    }

    /**
     * Builds the external Android/data/yoyo/yoyodata-uuid.txt path and creates the directory if
     * needed. The path is returned even when mkdirs fails, and later reads or writes on it then
     * fail.
     */
    private static String getPublicUUidPath(Context context){
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "Android"+File.separator+"data"+File.separator;
        dirPath = dirPath +"yoyo"+ File.separator;
        File sdir = new File(dirPath);
        if (!sdir.exists()) {//文件夹不存在,则创建它
            boolean mkdirs = sdir.mkdirs();
            if(!mkdirs){
                Log.e("yoyo", "没有添加android.permission.WRITE_EXTERNAL_STORAGE权限？");
            }
        }
        String filePath = dirPath + "yoyodata-uuid.txt";
        return filePath;
    }

    /**
     * Same steps as getPublicUUidPath but under the app's files dir.
     */
    private static String getPrivateUUidPath(Context context){
        String dirPath = context.getFilesDir().getAbsolutePath()+ File.separator
                +"yoyo"+ File.separator;
        File sdir = new File(dirPath);
        if (!sdir.exists()) {//文件夹不存在,则创建它
            boolean mkdirs = sdir.mkdirs();
            if(!mkdirs){
                Log.e("yoyo", "没有添加android.permission.WRITE_EXTERNAL_STORAGE权限");
            }
        }
        String filePath = dirPath + "yoyodata-uuid.txt";
        return filePath;
    }

    public static synchronized String createYoyoUUidFromIdfa(Context context) {
        if (!TextUtils.isEmpty(yoyo_uuid) && yoyo_uuid.length() > 10) {
            return yoyo_uuid;
        }else{
            //开始进行uuid检测
            String filePath = getPrivateUUidPath(context);
            String filePathPublic = getPublicUUidPath(context);
            boolean isExist = false;
            boolean isExistPublic = false;
            try {
                // The private copy takes priority; isExist records a hit so that copy is not
                // rewritten.
                yoyo_uuid = readFile(filePath);
                isExist = !TextUtils.isEmpty(yoyo_uuid);
            } catch (Exception e) {}
            if(TextUtils.isEmpty(yoyo_uuid)) {
                try {
                    // The public copy is read only when the private one is empty or could not be
                    // read.
                    yoyo_uuid = readFile(filePathPublic);
                    isExistPublic = !TextUtils.isEmpty(yoyo_uuid);
                } catch (Exception e) {}
            }
            if(StringUtil.isEmpty(yoyo_uuid)){
                // An idfa of five characters or fewer counts as absent, so a random UUID is used
                // instead.
                if(StringUtil.isEmpty(idfa) || idfa.length() <= 5){
                    //那就随机一个uuid
                    yoyo_uuid = UUID.randomUUID().toString();
                }else{
                    yoyo_uuid = idfa;
                }
            }
            // This keeps the two copies in step: with only the public file present, its value is
            // written to the private file, and the reverse also holds. Write errors are ignored,
            // so the chosen id is returned even if neither file could be written.
            if(!isExist){
                try {
                    writeFileData(filePath, yoyo_uuid);
                } catch (Exception e) {}
            }
            if(!isExistPublic){
                try {
                    writeFileData(filePathPublic, yoyo_uuid);
                } catch (Exception e) {}
            }
        }
        return yoyo_uuid;
    }

    public static void ensureUUidCreate(Context context, String idfa) {
        // Logs the idfa stored before this call, not the argument.
        LogUtil.i("LocalUtil: " + "idfa: " + LocalUtil.idfa);
        // A short or empty argument leaves the stored idfa unchanged, and createYoyoUUidFromIdfa
        // runs anyway.
        if(!StringUtil.isEmpty(idfa) && idfa.length() > 5){
            LocalUtil.idfa = idfa;
        }
        createYoyoUUidFromIdfa(context);
    }

    public static String readFile(String filePath) throws IOException {
        return readFile(null, filePath);
    }

    public static String readFile(Context mContext, String filePath) throws IOException {
        // An empty path, or a path that is not an existing regular file, yields "" instead of an
        // exception.
        if (TextUtils.isEmpty(filePath)) return "";
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            FileInputStream inputStream = new FileInputStream(file);
            return readFile(mContext,  inputStream);
        } else {
            return "";
        }
    }

    public static String readFileByByte(Context mContext, String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) return "";
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            FileInputStream inputStream = new FileInputStream(file);
            return readFileByByte(mContext,  inputStream);
        } else {
            return "";
        }
    }

    public static String readFileByByte(Context mContext, FileInputStream intpuStream) throws IOException {
        if (intpuStream == null) return "";
        ByteArrayOutputStream fileStr = new ByteArrayOutputStream();
        int byteCount = 0;
        // Reads in 63-byte chunks and keeps line breaks, unlike readFile; toString decodes with
        // the platform default charset.
        byte[] bytes = new byte[63];
        while ((byteCount = intpuStream.read(bytes, 0, bytes.length)) != -1) {
            fileStr.write(bytes, 0, byteCount);
        }
        intpuStream.close();
        return fileStr.toString();
    }

    public static String readFile(Context mContext, FileInputStream intpuStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(intpuStream));
        StringBuffer readStr = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips line terminators, so a file holding "ab\ncd" comes back as "abcd".
            readStr.append(line);
        }
        reader.close();
        intpuStream.close();
        return readStr.toString();
    }

    /***
     * 写入文件数据操作
     */
    public static boolean writeFileData(String fileName, String data) throws IOException {
        return writeFileData(null, new File(fileName), data);
    }

    /***
     * 数据写入文件
     */
    public static boolean writeFileData(Context context, String fileName, String data) throws IOException {
        return writeFileData(context, new File(fileName), data);
    }

    public static boolean writeFileData(Context context, File file, String data) throws IOException {
        if (!file.exists()) {
            try {
                // The method returns false only when creating a missing file fails; the message
                // check adds a permission hint to the log.
                file.createNewFile();
            } catch (IOException e) {
                Log.e("yoyo", "createNewFile error:" + e.getMessage());
                if(e.getMessage().contains("Permission denied")){
                    Log.e("yoyo", "没有添加android.permission.WRITE_EXTERNAL_STORAGE权限");
                }
                e.printStackTrace();
                return false;
            }
        }
        // FileOutputStream truncates an existing file, so data replaces the old content; a failure
        // here propagates as an IOException rather than returning false.
        OutputStream outStream = new FileOutputStream(file);
        outStream.write(data.getBytes());
        outStream.flush();
        outStream.close();
        return true;
    }
}
