/*
 * Converts maps and plain objects into org.json JSONObjects. mapToJson wraps mapToJsonObject, and
 * BeanToJson builds its object by reflection over the bean's own declared fields.
 */
package com.vallaria.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * map转json字符串，按map的顺序
     */
    public static String mapToJson(Map<String, Object> map) throws JSONException {
        return mapToJsonObject(map).toString();
    }

    /**
     * map转JSONObject，值为null的不放入
     */
    public static JSONObject mapToJsonObject(Map<String, Object> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // On Android, put with a null value removes the key, which is how null entries are
            // left out; a NaN or infinite Double throws JSONException.
            jsonObject.put(entry.getKey(), entry.getValue());
        }
        return jsonObject;
    }

    /**
     * 实体类转JSONObject，取类中声明的非static字段
     */
    public static JSONObject BeanToJson(Object bean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // getDeclaredFields covers only the runtime class's own fields, so inherited fields are
        // skipped; private ones need setAccessible below.
        for (Field field : bean.getClass().getDeclaredFields()) {
            // Static fields and synthetic fields, such as an inner class's hidden outer-instance
            // reference, are skipped.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            try {
                jsonObject.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }
}
