/*
 * Applies one numeric argument, narrowed to float, as both the left and right channel volume.
 * Returns null whether it succeeds or an error is logged.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class VolumeFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 1);
            float volume = (float) args[0].getAsDouble();
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
        }
        return null;
    }
}
