// Stand-in for the Adobe AIR runtime's Java API, which the runtime hands to a loaded extension and
// no registry serves. Only what this project calls, plus what the runtime's part needs to drive it.
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject {
    private final byte[] bytes;
    private boolean acquired = false;

    /** The runtime's part makes one from the bytes of an ActionScript ByteArray. */
    public FREByteArray(byte[] bytes) {
        super(null);
        this.bytes = bytes;
    }

    /**
     * Acquire and release only set a flag here and never throw; AIR's declare
     * FREInvalidObjectException and FREWrongThreadException.
     */
    public void acquire() {
        this.acquired = true;
    }

    /** The bytes may only be read between acquire and release. */
    public ByteBuffer getBytes() {
        if (!this.acquired) {
            throw new IllegalStateException("ByteArray not acquired");
        }
        return ByteBuffer.wrap(this.bytes);
    }

    public void release() {
        this.acquired = false;
    }
}
