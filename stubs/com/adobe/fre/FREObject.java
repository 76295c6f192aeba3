// Stand-in for the Adobe AIR runtime's Java API, which the runtime hands to a loaded extension and
// no registry serves. Only what this project calls, plus what the runtime's part needs to drive it.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    /**
     * Another value type fails here with a plain runtime exception; AIR throws
     * FRETypeMismatchException.
     */
    public double getAsDouble() {
        return ((Number) this.value).doubleValue();
    }

    public boolean getAsBool() {
        return (Boolean) this.value;
    }
}
