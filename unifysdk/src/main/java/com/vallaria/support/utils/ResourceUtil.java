/*
 * Resolves Android resource identifiers and values by name at run time, and reads assets and
 * manifest meta-data. init loads a rename table from the Addreso.txt asset into the shared static
 * idsMap and sets isReviseRes. getResourcesIdByName, which every find...IdByName helper calls,
 * consults that table only for layout and drawable names and only when isReviseRes is true, so
 * init must run first for renames to apply. Styleable lookups skip Resources and read fields of
 * the package's R class by reflection through getResourceId. Each meta-data reader queries
 * PackageManager with GET_META_DATA for the application or one component, and returns null when
 * that package or component is not found.
 */
package com.vallaria.support.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUtil {
    private static final String TAG =ResourceUtil.class.getSimpleName();

    /**
     * When non-empty, overrides the package passed to getIdentifier; otherwise each lookup uses
     * the context's own package name.
     */
    private static String packageName;

    /**
     * Maps an original layout or drawable name to its replacement, filled by init and read by
     * getResourcesIdByName; a later line with the same original name overwrites an earlier one.
     */
    private static HashMap<String,String> idsMap=new HashMap<>();
    /**
     * True only after init has read Addreso.txt through to its end; while false, the rename table
     * is ignored.
     */
    private static boolean isReviseRes=false;

    /**
     * 读取assets中的Addreso.txt（每行格式为 原名->新名），建立资源名称的替换表
     *
     * @param context 上下文对象
     */
    public static void init(Context context) {
        LineNumberReader lineNumberReader = null;
        try {
            // A missing Addreso.txt makes open throw, which the Exception handler catches, leaving
            // isReviseRes false so no renaming happens.
            lineNumberReader = new LineNumberReader(new InputStreamReader(context.getAssets().open("Addreso.txt")));
            while (true) {
                String readLine = lineNumberReader.readLine();
                if (readLine != null) {
                    // A line without "->" gives a one-element array, so split[1] throws and the
                    // Exception handler ends the read with isReviseRes false, while entries
                    // already put stay in idsMap.
                    String[] split = readLine.split("->");
                    // Only the "drawable/" prefix is removed from both sides, e.g.
                    // "drawable/icon_a->drawable/x1" stores icon_a mapped to x1; any other prefix,
                    // such as "layout/", stays part of the key and value.
                    idsMap.put(split[0].replace("drawable/", ""), split[1].replace("drawable/", ""));
                } else {
                    // End of file: the table is complete, so renaming is switched on and the
                    // reader is closed before returning.
                    isReviseRes = true;
                    for (Map.Entry<String, String> stringStringEntry : idsMap.entrySet()) {
                        Log.d("IdsInit", stringStringEntry.getKey() + "->" + stringStringEntry.getValue());
                    }
                    try {
                        lineNumberReader.close();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        } catch (Exception e2) {
            isReviseRes = false;
            e2.printStackTrace();
        } catch (Throwable th) {
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw th;
        }
        // Reached only after the Exception handler; closes the reader if open had succeeded before
        // the failure.
        if (lineNumberReader != null) {
            try {
                lineNumberReader.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * 根据类型和名称获取资源id，layout和drawable的名称会先按替换表转换
     *
     * @param paramContext 上下文对象
     * @param resourceType 资源类型
     * @param resourceName 资源文件的名称
     * @return 资源id，找不到时为0
     */
    public static int getResourcesIdByName(Context paramContext,
                                            String resourceType,
                                            String resourceName) {
        Resources localResources = paramContext.getResources();
        Log.i(TAG,"context.getPackageName() = " + paramContext.getPackageName());
        // A non-empty packageName takes precedence over the context's own package.
        String resPackageName = !TextUtils.isEmpty(packageName)?packageName:paramContext.getPackageName();
        // Renaming applies only to layout and drawable types and only after a successful init;
        // other types such as string or id are always looked up under the given name.
        if ((resourceType.equals("layout")||resourceType.equals("drawable")) &&isReviseRes) {
            Log.e("yoyo", "资源文件！isReviseRes:");
            if (idsMap.containsKey(resourceName)) {
                Log.e("yoyo", "资源文件！isReviseRes:containsKey: " + resourceName);
                String base = resourceName;
                // With icon_a mapped to x1, a drawable lookup of icon_a asks getIdentifier for
                // drawable x1; names absent from the table pass through unchanged.
                resourceName = idsMap.get(resourceName);
                Log.e("yoyo", "资源文件！reviseRes:resourcesName:" + resourceName + ",baseName: " + base);
            } else{
                Log.e("yoyo", "资源文件！isReviseRes:");
                for (Map.Entry<String, String> entry : idsMap.entrySet()) {
                    Log.d("yoyoNotContaions", entry.getKey() + "->" + entry.getValue());
                }
            }
        }
        // getIdentifier gives 0 when nothing matches, and that 0 is returned as-is, so callers
        // must check for it.
        int id = localResources.getIdentifier(resourceName, resourceType, resPackageName);
        if (id == 0) {
            Log.e("yoyo", "资源文件读取不到！resourcesName:" + resourceName);
        }
        return id;
    }

    /**
     * 获取layout资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return layout文件的id(R.layout.XXXX)
     */
    public static int findLayoutIdByName(Context paramContext,
                                         String resourcesName) {
        return getResourcesIdByName(paramContext, "layout", resourcesName);
    }

    /**
     * 获取attr资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return attr的id(R.attr.XXXX)，名称为空时为0
     */
    public static int findAttrIdByName(Context paramContext,
                                       String resourcesName) {
        // An empty or null name returns 0 without any lookup.
        if (TextUtils.isEmpty(resourcesName)) {
            return 0;
        } else {
            return getResourcesIdByName(paramContext, "attr", resourcesName);
        }
    }

    /**获取styelable
     * @param paramContext 上下文对象
     *@param styleable 资源类中的属性styleable
     *@param attr 资源文件的属性
     * @return R.styleable.k中对应attr的int下标，找不到时为-1
     */
    public static int getAttrIndexInDeclareStyleable(Context paramContext,
                                       String styleable,String attr) {
        if (TextUtils.isEmpty(styleable)||TextUtils.isEmpty(attr)) {
            return -1;
        } else {
            try {
                // Colons become underscores to match the R.styleable field form: styleable MyView
                // with attr android:textColor becomes field MyView_android_textColor, whose int
                // value is the attribute's index within the declare-styleable array.
                attr=attr.replaceAll(":","_");
                // The R class is searched under the context's package name, not under the
                // packageName override.
                Object object = getResourceId(paramContext.getPackageName(), styleable+"_"+attr, "styleable");
                // A missing field comes back as null and yields -1, as does any exception thrown
                // on the way.
                if (object!=null&&object instanceof Integer){
                    return (int) object;
                }else {
                    return -1;
                }
            } catch (Exception e) {
                Log.e("yoyo", "资源文件读取不到！resourcesName:" + e);
                return -1;
            }
        }
    }
    /**获取资源文件的资源属性
     * @param paramContext 上下文对象
     *@param styleable 资源类中的属性styleable
     * @return R.styleable.k中的所有属性
     */
    public static int[] getDeclareStyleableAttrList(Context paramContext, String styleable) {
        if (TextUtils.isEmpty(styleable)) {
            return null;
        } else {
            try {
                // The bare styleable name names the int[] field holding the attribute ids; null
                // comes back when the field is missing or is not an int[].
                Object object = getResourceId(paramContext.getPackageName(), styleable, "styleable");
                if (object!=null&&object instanceof int[]){
                    return (int[]) object;
                }else {
                    return null;
                }
            } catch (Exception e) {
                Log.e("yoyo", "资源文件读取不到！resourcesName:" + e);
                return null;
            }
        }
    }

    /**
     * 获取dimen资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return dimen的id(R.dimen.XXXX)
     */
    public static int findDimenIdByName(Context paramContext,
                                        String resourcesName) {
        return getResourcesIdByName(paramContext, "dimen", resourcesName);
    }

    /**
     * 获取color资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return color的id(R.color.XXXX)
     */
    public static int findColorIdByName(Context paramContext,
                                        String resourcesName) {
        return getResourcesIdByName(paramContext, "color", resourcesName);
    }

    /**
     * 获取array资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return array的id(R.array.XXXX)
     */
    public static int findArrayIdByName(Context paramContext,
                                        String resourcesName) {
        return getResourcesIdByName(paramContext, "array", resourcesName);
    }

    /**
     * 获取string资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return string的id(R.string.XXXX)
     */
    public static int findStringIdByName(Context paramContext,
                                         String resourcesName) {
        return getResourcesIdByName(paramContext, "string", resourcesName);
    }

    /**
     * 获取bool资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return bool的id(R.bool.XXXX)
     */
    public static int findBoolIdByName(Context paramContext,
                                       String resourcesName) {
        return getResourcesIdByName(paramContext, "bool", resourcesName);
    }

    /**
     * 获取string资源的值
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return string的值(R.string.XXXX)，读取失败时为空字符串
     */
    public static String findStringByName(Context paramContext,
                                          String resourcesName) {
        String str = "";
        try {
            int id = getResourcesIdByName(paramContext, "string",
                    resourcesName);
            // An id of 0 makes getString throw Resources.NotFoundException, which the handler
            // below turns into an empty string.
            return paramContext.getResources().getString(id);
        } catch (Exception e) {
            Log.e("yoyo", "资源文件读取不到！" + "resourcesName:" + resourcesName);
            return str;
        }
    }

    /**
     * 获取控件id
     *
     * @param paramContext 上下文对象
     * @param idName
     *            id的名称
     * @return 控件的id(R.id.XXXX)
     */
    public static int findViewIdByName(Context paramContext,
                                       String idName) {
        return getResourcesIdByName(paramContext, "id", idName);
    }


    /**
     * 获取drawable资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return drawable文件的id(R.drawable.XXXX)
     */
    public static int findDrawableIdByName(Context paramContext,
                                           String resourcesName) {
        return getResourcesIdByName(paramContext, "drawable", resourcesName);
    }

    /**
     * 获取anim资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return anim文件的id(R.anim.XXXX)
     */
    public static int findAnimIdByName(Context paramContext,
                                       String resourcesName) {
        return getResourcesIdByName(paramContext, "anim", resourcesName);
    }


    /**
     * 获取style资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return style的id(R.style.XXXX)
     */
    public static int findStyleIdByName(Context paramContext,
                                        String resourcesName) {
        return getResourcesIdByName(paramContext, "style", resourcesName);
    }
    /**
     * 获取raw资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return raw文件的id(R.raw.XXXX)
     */
    public static int findRawIdByName(Context paramContext,
                                      String resourcesName) {
        return getResourcesIdByName(paramContext, "raw", resourcesName);
    }


    /**
     * 获取integer资源id
     *
     * @param paramContext 上下文对象
     * @param resourcesName 资源文件的名称
     * @return integer的id(R.integer.XXXX)
     */
    public static int findIntegerIdByName(Context paramContext,
                                          String resourcesName) {
        return getResourcesIdByName(paramContext, "integer", resourcesName);
    }

    /**
     * 读取assets中的文件内容
     *
     * @param context 上下文对象
     * @param name 文件名称
     * @param suffix 文件后缀
     * @return 读取到的字符串内容
     */
    public static String getStringFromAssets(Context context, String name, String suffix) {
        try {
            // The asset path is name + "." + suffix from the assets root, so config and json open
            // config.json.
            InputStream inputStream = context.getAssets().open(name+"."+suffix);
            // The whole asset, sized by available(), is read fully. The result is decoded with the
            // platform default charset and trimmed.
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            new DataInputStream(inputStream).readFully(bytes);
            inputStream.close();
            return new String(bytes).trim();
        } catch (IOException e) {
            // A missing or unreadable asset surfaces as an unchecked RuntimeException wrapping the
            // IOException.
            throw new RuntimeException(e);
        }
    }



    /**
     * Collects the requested application meta-data keys into a JSONObject, returning null only
     * when the package's info cannot be found; otherwise an object is returned, possibly empty.
     */
    public static JSONObject getApplicationMetaData(Context context, String... name) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo!=null){
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject();
                for (int i = 0; i < name.length; i++) {
                    // A put with a null value leaves the key out, so keys absent from the
                    // meta-data, or whose values are not strings (Bundle.getString gives null for
                    // those), do not appear in the result.
                    jsonObject.put(name[i],appInfo.metaData == null ? null : appInfo.metaData.getString(name[i]));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }else {
            return null;
        }
    }

    /**
     * Single-key form: null when the package info, its meta-data bundle, or a string value under
     * name is missing.
     */
    public static String getApplicationMetaData(Context context,String name){
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo!=null && appInfo.metaData!=null){
            return appInfo.metaData.getString(name);
        }else {
            return null;
        }
    }

    /**
     * Reads meta-data from the given activity's own manifest entry, located through its component
     * name.
     */
    public static String getActivityMetaData(Activity activity,String name){
        ActivityInfo activityInfo = null;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo!=null && activityInfo.metaData!=null){
            return activityInfo.metaData.getString(name);
        }else {
            return null;
        }
    }

    /**
     * Same as the Activity form, but for any activity class, named through a ComponentName built
     * from the context's package and that class.
     */
    public static String getActivityMetaData(Context context,String name,Class<?> activityClass){
        ActivityInfo activityInfo = null;
        try {
            activityInfo=context.getPackageManager().getActivityInfo(new ComponentName(context,activityClass),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo!=null && activityInfo.metaData!=null){
            return activityInfo.metaData.getString(name);
        }else {
            return null;
        }
    }

    /**
     * Varargs form for the given activity, building the JSONObject the same way as
     * getApplicationMetaData with several names.
     */
    public static JSONObject getActivityMetaData(Activity activity,String... name){
        ActivityInfo activityInfo = null;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo!=null){
            JSONObject jsonObject=null;
            try {
                jsonObject=new JSONObject();
                for (String arg : name) {
                    jsonObject.put(arg,activityInfo.metaData == null ? null : activityInfo.metaData.getString(arg));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }else {
            return null;
        }
    }
    /**
     * Looks up the service class's manifest entry; null when the service is not declared or has no
     * such string value.
     */
    public static String getServiceMetaData(Context context,String name,Class<?> serviceClass){
        ComponentName componentName=new ComponentName(context,serviceClass);
        ServiceInfo serviceInfo = null;
        try {
            serviceInfo = context.getPackageManager().getServiceInfo(componentName,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (serviceInfo!=null && serviceInfo.metaData!=null){
            return serviceInfo.metaData.getString(name);
        }else {
            return null;
        }
    }

    /**
     * Receivers are described by ActivityInfo and fetched with getReceiverInfo; the lookup and
     * null cases match the service form.
     */
    public static String getReceiverMetaData(Context context,String name,Class<?> serviceClass){
        ComponentName componentName=new ComponentName(context,serviceClass);
        ActivityInfo receiverInfo = null;
        try {
            receiverInfo = context.getPackageManager().getReceiverInfo(componentName,PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (receiverInfo!=null && receiverInfo.metaData!=null){
            return receiverInfo.metaData.getString(name);
        }else {
            return null;
        }
    }
    /**
     * 通过反射读取 包名.R 中指定内部类的字段值
     */
    private static Object getResourceId(String appPackage, String fieldName, String resourceType) {
        // Returns the static value of the field, boxed, e.g. an Integer for a styleable index or
        // an int[] for a styleable array; null when the R class, the nested class or the field is
        // absent, with the exception printed.
        String cls = appPackage + ".R";
        try {
            // getClasses lists only public member classes, which is where R's nested resource
            // classes such as styleable are found.
            for (Class<?> cls2 : Class.forName(cls).getClasses()) {
                if (cls2.getSimpleName().equals(resourceType)) {
                    for (Field field : cls2.getFields()) {
                        if (field.getName().equals(fieldName)) {
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void main(String[] args) {

    }
}
