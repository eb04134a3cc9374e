/*
 * Gives AIR one context whose function map exposes unZip and getImei to ActionScript, built fresh
 * with new function objects on each getFunctions call.
 */
package com.talvotia.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.talvotia.ane.func.GetImei;
import com.talvotia.ane.func.UnZip;

import java.util.HashMap;
import java.util.Map;

/**
 * The FREExtension of the zip extension. _context is the context it created last; the unzip
 * thread reports through it.
 */
public class ZipExtension implements FREExtension {

    public static FREContext _context;

    /**
     * contextType is ignored, and each call replaces the static _context, so only the newest
     * context stays reachable through it.
     */
    public FREContext createContext(String contextType) {
        _context = new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                // 注册函数到air
                Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
                functionMap.put("unZip", new UnZip());
                functionMap.put("getImei", new GetImei());
                return functionMap;
            }

            // Disposing the context does nothing here, so _context still refers to it afterwards.
            @Override
            public void dispose() {
            }
        };
        return _context;
    }

    public void dispose() {

    }

    public void initialize() {

    }
}
