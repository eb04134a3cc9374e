/*
 * Configures one HTTP request and hands it to HttpRequestAsyncTask on one static thread pool
 * shared by every instance. A constructor fixes the URL, the listener and either a parameter map
 * or a JSON body, with optional headers; setRequestMethod and showLoading are chained before
 * execute. execute first replaces the URL's default prefix with a base_url read once per process
 * from a string resource or meta-data, then builds the task with the map form when a map was given
 * and the JSON form otherwise.
 */
package com.vallaria.support.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.vallaria.support.listener.HttpRequestListener;
import com.vallaria.support.utils.MetadataUtil;
import com.vallaria.support.utils.ResourceUtil;
import com.vallaria.support.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestExector {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors the core size is max(2, min(7, 4)) = 4 and the maximum 17; with 1
     * processor the core size is 2 and the maximum 3.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    /**
     * One bounded queue of 128 for the one executor that every execute uses.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<>(128);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * Threads beyond the core size start only once the 128-slot queue is full; with that queue
     * full and the maximum reached, the default policy rejects a new task by throwing
     * RejectedExecutionException.
     */
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    /**
     * Cached base_url shared by all instances; it is resolved only while null, so once set it is
     * not read again.
     */
    private static String hackUrl=null;

    /**
     * Passed to setShowLoading of each task; true unless showLoading(false) is called before
     * execute.
     */
    private boolean mLoading = true;

    /**
     * Held weakly; get() returns null once the context has been collected, and that null is what
     * reaches the task.
     */
    private WeakReference<Context> mContext;
    private String mRequestUrl;
    private Map<String, String> mHeaderDatas;
    private Map<String, Object> mParamMap;
    private String mJsonParam;
    private HttpRequestListener mRequestListener;
    private String mRequestMethod;

    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";
    public static final String REQUEST_PUT = "PUT";

    /**
     * Each constructor sets only its own arguments; headers, the map or the JSON body it does not
     * take stay null.
     */
    public HttpRequestExector(Context context, String url,HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        this.mRequestUrl = url;
        this.mRequestListener = requestListener;
    }


    public HttpRequestExector(Context context, String url, String jsonParam,HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        this.mRequestUrl = url;
        this.mJsonParam = jsonParam;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context context, String url, String jsonParam,
                              Map<String, String> headerDatas,HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        this.mHeaderDatas = headerDatas;
        this.mRequestUrl = url;
        this.mJsonParam = jsonParam;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context context, String url, Map<String, Object> paramMap,
                              HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        this.mRequestUrl = url;
        this.mParamMap = paramMap;
        this.mRequestListener = requestListener;
    }

    public HttpRequestExector(Context context, String url, Map<String, Object> paramMap,
                              Map<String, String> headerDatas,HttpRequestListener requestListener) {
        mContext = new WeakReference<>(context);
        this.mRequestUrl = url;
        this.mHeaderDatas = headerDatas;
        this.mParamMap = paramMap;
        this.mRequestListener = requestListener;
    }

    public void execute(){
        // base_url 可通过资源或 meta-data 配置，用于替换默认的服务器地址
        try {
            if (hackUrl==null) {
                hackUrl = ResourceUtil.findStringByName(mContext.get(), "base_url");
                // A non-empty resource value wins; meta-data is read only when the resource is
                // empty.
                hackUrl = !TextUtils.isEmpty(hackUrl) ? hackUrl : MetadataUtil.getStringMeta(mContext.get(), "base_url");
            }
            if(!StringUtil.isEmpty(hackUrl)){
                // A trailing slash is ensured so the value can stand in for the default prefix,
                // which ends with one: a base_url ending in "/api" followed by the remaining path
                // "user/login" gives ".../api/user/login".
                if(!hackUrl.endsWith("/")){
                    hackUrl+="/";
                }
                // Only that literal default prefix is replaced; a URL with any other host passes
                // through unchanged.
                mRequestUrl = mRequestUrl.replace("https://sdk.example/", hackUrl);
            }
        }catch (Throwable e){
            // Any failure while resolving is printed, and the request goes ahead with mRequestUrl
            // as it stands.
            e.printStackTrace();
        }
        HttpRequestAsyncTask task ;
        // A non-null parameter map takes priority; the JSON body, possibly null, is used only
        // otherwise.
        if (mParamMap!=null) {
            task=new HttpRequestAsyncTask(mContext.get(),mRequestUrl,mParamMap,mHeaderDatas,mRequestListener);
        }else {
            task=new HttpRequestAsyncTask(mContext.get(),mRequestUrl,mJsonParam,mHeaderDatas,mRequestListener);
        }
        task.setShowLoading(mLoading);
        // Every call runs on the one shared executor. The request method is the only argument, and
        // it is null unless setRequestMethod was called.
        task.executeOnExecutor(sExecutor, new String[]{this.mRequestMethod});

    }

    public HttpRequestExector setRequestMethod(String requestMethod){
        // Read when execute runs, so it must be set before that call to reach the task.
        this.mRequestMethod=requestMethod;
        return this;
    }

    public HttpRequestExector showLoading(boolean loading){
        this.mLoading=loading;
        return this;
    }
}
