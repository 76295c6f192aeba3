/*
 * Entry point of the native extension. It creates one APExtensionContext on the first request and
 * returns that same instance until dispose clears it.
 */
package com.syterio.apextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class APExtension implements FREExtension {
    private FREContext ec = null; 

    @Override
    public FREContext createContext(String extId) {
        if (this.ec==null) this.ec = new APExtensionContext();
        return this.ec;
    }

    @Override
    public void dispose() {
        this.ec = null;
    }

    @Override
    public void initialize() {
    }
}
