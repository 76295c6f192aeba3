/*
 * Names under which the context registers its functions, plus the event codes sent to the caller
 * when playback completes or the player reports an error.
 */
package com.syterio.apextension;

public interface APExtensionConstants {
    /**
     * Extension functions
     */
    String FN_INIT = "init";
    String FN_PLAY = "play";
    String FN_PAUSE = "pause";
    String FN_STOP = "stop";
    String FN_VOLUME = "volume";
    String FN_POSITION = "position";
    String FN_DURATION = "duration";

    /**
     * Extension events
     */
    String EVT_PLAY_COMPLETED = "playCompleted";
    String EVT_ERROR = "error";

}
