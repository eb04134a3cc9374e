/*
 * Tests that ParamUtils.createSign gives the MD5 of the entries written as name=value with no
 * separators and the key appended. It covers maps, JSON objects and JSON arrays.
 */
package com.vallaria.utils;

import static org.junit.Assert.assertEquals;

import com.vallaria.support.utils.MD5Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParamUtilsTest {

    @Test
    public void signedStringSkipsNullAndEmptyStrings() throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("appId", "1001");
        map.put("empty", "");
        map.put("none", null);
        map.put("money", 600);
        // Empty and null values drop out and 600 prints as 600, so the signed text is
        // appId=1001money=600key.
        assertEquals(MD5Util.MD5("appId=1001money=600key"), ParamUtils.createSign(map, "key"));

        JSONObject json = new JSONObject().put("appId", "1001").put("empty", "").put("money", 600);
        assertEquals(MD5Util.MD5("appId=1001money=600key"), ParamUtils.createSign(json, "key"));
    }

    @Test
    public void arraysSignTheirObjectsByIndex() throws Exception {
        // An empty array signs to an empty string, not to the MD5 of the key alone.
        assertEquals("", ParamUtils.createSign(new JSONArray(), "key"));
        JSONArray array = new JSONArray().put(new JSONObject().put("a", 1));
        // Each element is keyed by its index, so the text is 0={"a":1}key.
        assertEquals(MD5Util.MD5("0={\"a\":1}key"), ParamUtils.createSign(array, "key"));
    }
}
