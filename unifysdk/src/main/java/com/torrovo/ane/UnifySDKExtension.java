package com.torrovo.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The FREExtension AIR loads for UnifySDKContext; the extension descriptor names this class.
 */
public class UnifySDKExtension implements FREExtension {

    /**
     * Ignores the context type and builds a new UnifySDKContext each time.
     */
    public FREContext createContext(String contextType) {
        return new UnifySDKContext();
    }

    public void dispose() {

    }

    public void initialize() {

    }
}
