/*
 * Stops playback and returns true, or returns false after logging an error.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class StopFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 0);

            // Clearing the flag before stop makes the next PlayFunction call prepare again, even
            // if stop itself throws.
            context.prepared = false;
            mediaPlayer.stop();

            return this.newObject(true);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
            return this.newObject(false);
        }
    }
}
