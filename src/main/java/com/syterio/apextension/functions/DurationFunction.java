/*
 * Returns the loaded clip's length in seconds, so 83500 ms gives 83.5. It returns -1.0 after
 * logging when the argument count is wrong or the player rejects the query.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class DurationFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 0);
            double duration = mediaPlayer.getDuration() / 1000.0;
            return this.newObject(duration);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
            return this.newObject(-1.0);
        }
    }
}
