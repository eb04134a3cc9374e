/*
 * Extracts a zip into outputDirectory and reports each stage to the caller as status events on the
 * saved context. A zip read from assets, or a file path containing "assets_patch", goes through
 * unZipAssetsShowPro, which hands a stream to ZipUtil.UnZipFile with a listener that sends
 * progress and completion events and falls back to unZipAssets or unZip on failure. Any other file
 * path is extracted at once by unZip; the source is then deleted and "unZipComplete" is sent. The
 * context and isFromAssets are static and set at the start of each call, and the helpers and
 * listener callbacks read them later, so a newer call replaces them.
 */
package com.talvotia.ane.func;

import android.content.Context;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZip implements FREFunction {
	/**
	 * Static, so every instance and every pending listener callback uses whichever context the
	 * latest call stored.
	 */
	private static FREContext _context;
	/**
	 * Read when unZipAssetsShowPro picks asset or file input, and again inside the listener to
	 * decide on deletion and on the fallback.
	 */
	private static boolean  isFromAssets;

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
			_context = context;
		try {
			// Expected arguments: [0] output directory, [1] source path (asset-relative or on the
			// filesystem), [2] from-assets flag, [3] overwrite flag; fewer arguments throw into
			// the catch below, which sends "出错了".
			String outputDirectory = args[0].getAsString();
			String unZipAssetsPath = args[1].getAsString();
			isFromAssets = args[2].getAsBool();
			boolean isCover = args[3].getAsBool();
			_context.dispatchStatusEventAsync("输出目录：" + outputDirectory,
					"源文件目录：" + unZipAssetsPath+"是否应用内资源：" + isFromAssets);
	  if(!isFromAssets){
		  // For example, "/sdcard/x/assets_patch_1.zip" takes the listener route read through a
		  // FileInputStream, while "/sdcard/x/res.zip" is extracted synchronously below.
		  if (unZipAssetsPath.indexOf("assets_patch")!=-1){
			  unZipAssetsShowPro(context.getActivity(), unZipAssetsPath, outputDirectory, isCover);
			 return null;
		  }else{
			  File zipDirectory = new File(outputDirectory);
			  if (!zipDirectory.exists()) {
					zipDirectory.mkdirs();
				}
			  // unZip catches and reports its own errors; the source is deleted and "unZipComplete"
			  // is sent only when extraction succeeded.
			  if (!unZip(unZipAssetsPath, outputDirectory, isCover)) {
				  return null;
			  }
			  delectFile(unZipAssetsPath);
				_context.dispatchStatusEventAsync("unZipComplete", outputDirectory);
				return null;
			}
		}else{
			unZipAssetsShowPro(context.getActivity(), unZipAssetsPath, outputDirectory, isCover);
			}
		}catch (Exception e) {
			_context.dispatchStatusEventAsync("出错了", "出错了");
			return null;
		}
		// Reached only after the asset route; there the completion event comes later from the
		// listener, not from this method.
		return null;
	}

	
	/**
	 * Chooses the stream from isFromAssets and passes it to ZipUtil.UnZipFile together with
	 * isCover. The listener turns progress into "unProgress" events and success into
	 * "unZipComplete", followed by deletion of a non-asset source. The assets fallback,
	 * unZipAssets, takes no overwrite flag and rewrites files that already exist.
	 */
	private void unZipAssetsShowPro(final Context context, final String  unZipAssetsPath, final String outputDirectory, boolean isCover){
		try {
			Log.d("outputDirectory", outputDirectory);
		// If opening the source throws IOException, the catch below falls back to unZipAssets or unZip.
		ZipUtil.UnZipFile(isFromAssets?context.getAssets().open(unZipAssetsPath):new FileInputStream(unZipAssetsPath), outputDirectory, new ZipUtil.ZipListener() {
			@Override
			public void zipSuccess() {
				System.out.println("------> 解压成功");
				Log.d("zip", "zipSuccess");
				// The completion event is sent before the source file is deleted.
				_context.dispatchStatusEventAsync("unZipComplete", outputDirectory);
				if(!isFromAssets)delectFile(unZipAssetsPath);
			}
			@Override
			public void zipStart() {
				System.out.println("------> 解压开始");
				Log.d("zip", "zipStart");
			}
			@Override
			public void zipProgress(int progress) {
				System.out.println("------> 解压进度="+progress);
				Log.d("zip", "progress:"+progress);
				_context.dispatchStatusEventAsync("unProgress", String.valueOf(progress));
			}
			@Override
			public void zipFail() {
				System.out.println("------> 解压失败");
				Log.d("zip", "zipFail:");
				// The retry reads the source as it was given; a file is deleted only once extracted.
				if(isFromAssets)unZipAssets(context, unZipAssetsPath, outputDirectory);
				else if(unZip(unZipAssetsPath, outputDirectory, isCover))delectFile(unZipAssetsPath);
			}
		}, isCover);
		} catch (IOException e) {
			e.printStackTrace();
			// On this route the source file is kept whatever unZip returns; only the zipFail route
			// deletes it after a successful retry.
			if(isFromAssets)unZipAssets(context, unZipAssetsPath, outputDirectory);
			else unZip(unZipAssetsPath, outputDirectory, isCover);
		}
	}
	/**
	 * 将 assets 中的 zip 解压到指定目录
	 * @param context
	 * @param unZipAssetsPath
	 * @param outputDirectory
	 */
	public void unZipAssets(Context context, String unZipAssetsPath, String outputDirectory)  {
		try{
		File zipDirectory = new File(outputDirectory);
        if (!zipDirectory.exists()) {
			zipDirectory.mkdirs();
		}
		Log.d("uzip", String.valueOf(0));
        InputStream in = context.getAssets().open(unZipAssetsPath);
        Log.d("uzip", String.valueOf(1));
    	ZipInputStream zin = new ZipInputStream(in);
    	in.available();
    	Log.d("uzip", String.valueOf(2));
    	ZipEntry ze = zin.getNextEntry();
    	Log.d("uzip", String.valueOf(3));
		byte[] buffer = new byte[1024 * 1024];
		while (ze != null) {
			if (ze.isDirectory()) {
				// Missing parent directories are created with each entry, listed or not.
				File dir = new File(outputDirectory + File.separator + ze.getName());
				if (isInsideDirectory(dir, outputDirectory)) {
					dir.mkdirs();
				}
			} else {
				File file = new File(outputDirectory + File.separator + ze.getName());
				// 这里可以过滤路径判断是否合法，避免目录遍历漏洞
				if (isInsideDirectory(file, outputDirectory)) {
					file.getParentFile().mkdirs();
					// createNewFile does nothing when the file exists, and the FileOutputStream
					// then truncates it, so existing files are always overwritten.
					file.createNewFile();
					FileOutputStream out = new FileOutputStream(file);
					int temp = 0;
					// zin.read returns only the current entry's bytes, so each file receives just
					// its own data before getNextEntry moves on.
					while ((temp = zin.read(buffer)) > 0) {
						out.write(buffer, 0, temp);
					}
					out.flush();
					out.close();
				}
			}
			ze = zin.getNextEntry();
		}
		Log.d("uzip", String.valueOf(4));
		zin.close();
		} catch (IOException e) {
			e.printStackTrace();
			_context.dispatchStatusEventAsync("解压失败", "解压失败");
		}
	}
	/**
	 * Canonical paths resolve ".." and links. With parent "/data/out", the entry "../x" resolves
	 * to "/data/x" and fails. The separator appended to base makes "/data/outside/a" fail too,
	 * where a bare prefix test on "/data/out" would pass it.
	 */
	private static boolean isInsideDirectory(File file, String parent) throws IOException {
		String base = new File(parent).getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * The "delectFile" event is sent whether or not delete succeeded.
	 */
	private void delectFile(String path) {
		File file = new File(path);
		file.delete();
		_context.dispatchStatusEventAsync("delectFile", "path:" + path);
	}
	
	
	/**解压zip到指定的路径
	 * @param zippath	ZIP文件路径
	 * @param outputDirectory	输出目录
	 * @param isCover	文件已存在时是否覆盖
	 * @return 是否解压成功
	 */
	public boolean unZip(String zippath, String outputDirectory, boolean isCover) {
		try {
			FileInputStream in = new FileInputStream(zippath);
			ZipInputStream zipInputStream = new ZipInputStream(in);
			ZipEntry entry;
			while ((entry = zipInputStream.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					String name = entry.getName();
					// 获取文件名
					File file = new File(outputDirectory + File.separator + name);
					// Entries that resolve outside outputDirectory are skipped quietly, with no
					// event.
					if (!isInsideDirectory(file, outputDirectory)) {
						continue;
					}
					if (!file.exists()) {
						file.mkdirs();
					}
				} else {
					// Parent directories that the zip lists no entry for are created here.
					File file = new File(outputDirectory + File.separator + entry.getName());
					if (!isInsideDirectory(file, outputDirectory)) {
						continue;
					}
					// 检查文件是否存在
					if (file.exists()) {
						if (!isCover){
							_context.dispatchStatusEventAsync("-- 文件存在不覆盖----", file.getName());
							continue;
						}else{
							_context.dispatchStatusEventAsync("--文件存在覆盖----", file.getName());
						}
					}

					byte[] bufffer = new byte[1 * 1024];
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					int readLen = 0;
					while ((readLen = zipInputStream.read(bufffer, 0, bufffer.length)) != -1) {
						out.write(bufffer, 0, readLen);

					}
					out.flush();
					out.close();
				}

			}
			zipInputStream.close();
			return true;
		} catch (Exception e) {
			_context.dispatchStatusEventAsync("解压失败", "zippath=");
			e.printStackTrace();
			return false;
		}
	}
}
