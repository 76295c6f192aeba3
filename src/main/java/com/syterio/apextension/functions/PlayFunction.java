/*
 * Starts or resumes playback, returning true on success and false after logging any exception.
 */
package com.syterio.apextension.functions;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREObject;
import com.syterio.apextension.APExtensionContext;

public class PlayFunction extends APFunctionBase {
    @Override
    public FREObject call(APExtensionContext context, MediaPlayer mediaPlayer, FREObject[] args) {
        try {
            this.checkArgs(args, 0);
            // After StopFunction clears the flag, the player is prepared again and rewound to 0,
            // so play restarts from the beginning instead of failing.
            if (!context.prepared) {
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);
                context.prepared = true;
            }
            mediaPlayer.start();
            return this.newObject(true);
        } catch (Exception e) {
            Log.e(this.getTag(), e.getMessage(), e);
            return this.newObject(false);
        }
    }
}
