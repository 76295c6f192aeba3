/*
 * Base for the extension's functions. call casts the runtime's context to APExtensionContext, gets
 * its player (creating it on first use) and passes both to the subclass. Helpers check argument
 * counts and wrap results as FREObjects.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.syterio.apextension.APExtensionContext;

public abstract class APFunctionBase implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        APExtensionContext apc = (APExtensionContext) context;
        return this.call(apc, apc.getMediaPlayer(), args);
    }

    protected abstract FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args);

    /**
     * Requires an exact count; for example, checkArgs(args, 0) throws if any argument is given.
     */
    protected void checkArgs(FREObject[] args, int num) {
        this.checkArgs(args, num, num);
    }

    /**
     * Both bounds are inclusive. Subclasses catch the IllegalArgumentException and report it as
     * their failure result.
     */
    protected void checkArgs(FREObject[] args, int minNum, int maxNum) {
        if (args.length < minNum) {
            throw new IllegalArgumentException("Invalid argument count: expected at least " + minNum + ", got " + args.length);
        }
        if (args.length > maxNum) {
            throw new IllegalArgumentException("Invalid argument count: expected no more than " + maxNum + ", got " + args.length);
        }
    }

    /**
     * Gives a per-class log tag, for example APExtension.PlayFunction.
     */
    protected String getTag() {
        return "APExtension." + this.getClass().getSimpleName();
    }

    /**
     * Returns null, after logging, when the object cannot be created on the current thread.
     */
    protected FREObject newObject(boolean value) {
        FREObject obj = null;
        try {
            obj = FREObject.newObject(value);
        } catch (FREWrongThreadException e) {
            Log.e("APExtension.APFunctionBase", e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

    protected FREObject newObject(double value) {
        FREObject obj = null;
        try {
            obj = FREObject.newObject(value);
        } catch (FREWrongThreadException e) {
            Log.e("APExtension.APFunctionBase", e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

}
