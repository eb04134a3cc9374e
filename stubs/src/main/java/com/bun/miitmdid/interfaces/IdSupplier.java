// Stand-in for the MSA OAID SDK (com.bun.miitmdid), written from DemoHelper's calls: a device
// whose OAID is its Settings.Secure android_id.

package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
