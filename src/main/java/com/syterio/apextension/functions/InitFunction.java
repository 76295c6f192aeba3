package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class InitFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 1);

            // Expects exactly one ByteArray. Its bytes may only be read between acquire and
            // release, which comes even when init fails.
            FREByteArray buf = (FREByteArray) args[0];
            buf.acquire();
            try {
                context.initMediaPlayer(buf.getBytes());
            } finally {
                buf.release();
            }

            return this.newObject(true);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
            return this.newObject(false);
        }
    }
}
