/*
 * With no argument, returns the current position in seconds. With one argument, it seeks to that
 * second and returns null. Errors are logged and also give null.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class PositionFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 0, 1);

            if (args.length == 0) {
                double position = mediaPlayer.getCurrentPosition() / 1000.0;
                return this.newObject(position);
            } else {
                // Converts seconds to rounded milliseconds; for example, 12.3456 s gives 12346 ms.
                int millis = (int) Math.round(args[0].getAsDouble() * 1000.0);
                mediaPlayer.seekTo(millis);
            }
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
        }
        return null;
    }
}
