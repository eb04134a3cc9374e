// Stand-in for the AIR runtime's FREExtension (com.adobe.fre): the class the extension
// descriptor names; the runtime initializes it, then asks it for a context.

package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
