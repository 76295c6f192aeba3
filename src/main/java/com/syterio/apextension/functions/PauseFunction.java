/*
 * Pauses playback and returns true. Any exception, including a nonzero argument count or a state
 * in which the player refuses to pause, is logged and returns false.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class PauseFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 0);

            mediaPlayer.pause();

            return this.newObject(true);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
            return this.newObject(false);
        }
    }
}
