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
	 * Static, so the context of the most recent call is used by every later event, including
	 * listener callbacks that fire after call returns.
	 */
	private static FREContext _context;//安卓上下文
	@Override
	public FREObject call(FREContext context, FREObject[] arg1) {
		FREObject result = null;
		_context = context;
		// Argument order: 0 is the output directory, 1 the zip path, 2 whether the zip is an app
		// asset, 3 whether existing files are overwritten.
		try {
			String outPutPath = arg1[0].getAsString();//解压后Zip的存储目录
			String zipPath = arg1[1].getAsString();//解压的ZIP所在的路径
			boolean needDel = arg1[3].getAsBool(); //已存在的文件是否覆盖
			boolean isAssets =arg1[2].getAsBool();
			_context.dispatchStatusEventAsync("输出目录："+outPutPath,"源文件目录："+zipPath+"是否应用内资源："+isAssets);
			if (isAssets) {
				unZipAssetsShowPro(context.getActivity(), zipPath, outPutPath, needDel, isAssets);
				return result;
			}
			// A disk path containing "assets_patch" takes the progress-reporting route, read from
			// disk because isAssets is false here.
			if (zipPath.indexOf("assets_patch")!=-1) {
				unZipAssetsShowPro(context.getActivity(), zipPath, outPutPath, needDel, isAssets);
				return result;
			}
			
			File file=new File(outPutPath);  
			if(!file.exists()){
				file.mkdirs();
			}
			// unZip catches its own exceptions, so the zip is deleted and completion is dispatched
			// whatever the outcome.
			unZip(zipPath, outPutPath, needDel);
			delectFile(zipPath);
			_context.dispatchStatusEventAsync("unZipComplete","");
			
			return result;
		}
		catch (Exception e) {
			_context.dispatchStatusEventAsync("出错了", "出错了");
		}
		return result;
	}
    
    /**
     * Extracts with progress events. On listener failure or an open error it falls back to
     * unZipAssets, which always opens zipFileName from the app assets.
     */
    private void unZipAssetsShowPro(Context context,String zipFileName,String outPutPath,final boolean needDel,boolean isAssets) {
    	InputStream inputStream;
		try {
			Log.d("outputDirectory",outPutPath);
			inputStream = isAssets?context.getAssets().open(zipFileName):new FileInputStream(zipFileName);
	    	ZipUtil.UnZipFile(inputStream, outPutPath, new ZipUtil.ZipListener() {
				@Override
				public void zipSuccess() {
					System.out.println("------> 解压成功" );
					Log.d("zip","zipSuccess");
					_context.dispatchStatusEventAsync("unZipComplete","");
				}
				
				@Override
				public void zipStart() {
					System.out.println("------> 解压开始" );
					Log.d("zip","zipStart");
				}
				
				@Override
				public void zipProgress(int progress) {
					System.out.println("------> 解压进度=" + progress);
					Log.d("zip","progress:" + progress);
					_context.dispatchStatusEventAsync("unProgress",String.valueOf(progress));
				}
				
				@Override
				public void zipFail() {
					System.out.println("------> 解压失败");
					Log.d("zip","zipFail:");
					unZipAssets(context,zipFileName, outPutPath);
				}
			},needDel);
		} catch (IOException e) {
			e.printStackTrace();

			unZipAssets(context,zipFileName, outPutPath);
		}
    	
        
    }
    
    /**
     * Extracts an asset zip without progress events and overwrites existing files. Only failure
     * dispatches an event; success sends none.
     */
    public  void unZipAssets(Context context,String zipFileString, String outPathString) {
        try
        {
            File file=new File(outPathString);
            if(!file.exists()){
                file.mkdirs();
            }
            ZipInputStream inZip;
            ZipEntry zipEntry;
            String szName = "";
         Log.d("uzip",String.valueOf(0));
            final InputStream inputStream = context.getAssets().open(zipFileString);
            Log.d("uzip",String.valueOf(1));
            inZip = new ZipInputStream(inputStream);
            inputStream.available();
            Log.d("uzip",String.valueOf(2));
            zipEntry = inZip.getNextEntry();
            Log.d("uzip",String.valueOf(3));
            // One 1 MiB buffer is reused for every entry.
            byte[] buffer = new byte[1024*1024];
            while (zipEntry != null) {
                szName = zipEntry.getName();
                // Directory names end with "/", which is stripped before the path check.
                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = entryFile(outPathString, szName);
                    folder.mkdir();
                } else {
                    File file2 = entryFile(outPathString, zipEntry.getName());
                    file2.createNewFile();
                    final FileOutputStream out = new FileOutputStream(file2);
                    int len;
                    while ((len = inZip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    out.close();
                }
                zipEntry = inZip.getNextEntry();
            }
            Log.d("uzip",String.valueOf(4));
            inZip.close();
            return ;
        } catch (IOException e) {
            e.printStackTrace();

            _context.dispatchStatusEventAsync("解压失败", "解压失败");
        }
    }
	private void delectFile(String zipPath){
		File file=new File(zipPath); 
		file.delete(); 
	}

	/**
	 * Rejects any entry whose canonical path leaves baseDir. The trailing separator on the prefix
	 * matters: with base /data/out, /data/out2/x must not pass as a prefix match.
	 */
	private static File entryFile(String baseDir, String entryName) throws IOException {
		File target = new File(baseDir + File.separator + entryName);
		String basePath = new File(baseDir + File.separator).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
			throw new IOException("Zip entry is outside of the target directory: " + entryName);
		}
		return target;
	}

	
	/**
	* zipPath 要解压的路径
	* decompressPath 导出的路径
	* needDel 已存在的文件是否覆盖
	*/
	 public void unZip(String zipPath,String decompressPath,boolean needDel){
	    	// Any exception stops extraction at the current entry, and files already written stay.
	    	try{
		        FileInputStream inputStream = new FileInputStream(zipPath);
		        ZipInputStream inZip = new ZipInputStream(inputStream);
		        ZipEntry zipEntry;
		        String szName = "";
		        while ((zipEntry = inZip.getNextEntry()) != null) {
		            szName = zipEntry.getName();
		        if (zipEntry.isDirectory()) {
		            //获取部件的文件夹名
		            szName = szName.substring(0, szName.length() - 1);
		            File folder = entryFile(decompressPath, szName);
		            if (!folder.exists())			            	
		            	    folder.mkdirs();
		        } else {
		            File file = entryFile(decompressPath, zipEntry.getName());
		            if (file.exists()) {
						if (!needDel) {
							_context.dispatchStatusEventAsync("-- 文件存在不覆盖----",file.getName());
							// continue goes back to getNextEntry, which discards the unread data
							// of the skipped entry.
							continue;
						}
						_context.dispatchStatusEventAsync("--文件存在覆盖----",file.getName());
					}
		
		            //获取文件的输出流
		            byte[] buffer = new byte[1024];
		            FileOutputStream out = new FileOutputStream(file);
		            int len;
		            // -1 marks the end of the current entry, not of the whole archive.
		            while ((len = inZip.read(buffer,0,buffer.length)) !=-1) {
		                //从缓冲区（0）位置写入（字节）字节
		                out.write(buffer, 0, len);
		            }
		            out.flush();
		            out.close();
				}
		        }
		        inZip.close();
	       }catch(Exception e){
	    	   _context.dispatchStatusEventAsync("解压失败", "zippath=" );
	    	   e.printStackTrace();    	   
	       }
	    }

}
