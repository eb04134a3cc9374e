/*
 * Serves as the AIR native extension entry point, creating a new TDSDKContext each time the
 * runtime asks for a context.
 */
package com.td.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class SDKExtension implements FREExtension {
	
	
	public FREContext createContext(String contextType) {
		contextAir =  new TDSDKContext();
		return contextAir;
	}
	
	public void dispose() {
		
	}
	
	public void initialize() {
		
	}
	
	private TDSDKContext contextAir;
	
}
