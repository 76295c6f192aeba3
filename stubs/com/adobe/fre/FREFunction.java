// Stand-in for the Adobe AIR runtime's Java API, which the runtime hands to a loaded extension and
// no registry serves. Only what this project calls.
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
