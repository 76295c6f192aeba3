/*
 * Holds one MediaPlayer and one temporary file per extension context. InitFunction hands over
 * audio bytes, and initMediaPlayer writes them to an already-deleted cache file and gives the
 * player that file's descriptor. The function objects in FMAP then drive the same player.
 * getMediaPlayer creates the player lazily, with listeners that forward completion and errors as
 * status events. The public prepared flag is shared with PlayFunction and StopFunction to track
 * whether the player must be prepared again before it can start.
 */
package com.syterio.apextension;

import android.media.MediaPlayer;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.syterio.apextension.functions.DurationFunction;
import com.syterio.apextension.functions.InitFunction;
import com.syterio.apextension.functions.PauseFunction;
import com.syterio.apextension.functions.PlayFunction;
import com.syterio.apextension.functions.PositionFunction;
import com.syterio.apextension.functions.StopFunction;
import com.syterio.apextension.functions.VolumeFunction;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class APExtensionContext extends FREContext {

    private MediaPlayer mediaPlayer = null;
    private RandomAccessFile tempFile = null;

    /**
     * Set true once prepare succeeds and cleared by StopFunction. When it is false, PlayFunction
     * prepares again, since a stopped MediaPlayer cannot start without that.
     */
    public boolean prepared = false;

    @Override
    public void dispose() {
        // Listeners are detached so a late completion or error is not dispatched on a disposed
        // context, and the player is released so its decoder and file descriptor are freed.
        if (this.mediaPlayer != null) {
            this.detachEventHandlers(this.mediaPlayer);
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        try {
            if (tempFile != null) {
                this.tempFile.close();
                this.tempFile = null;
            }
        } catch (IOException e) {
            Log.e("APExtension.APExtensionContext", e.getMessage(), e);
        }
    }

    /**
     * Every function call passes through here, so the first call of any kind creates the player
     * and attaches the listeners. initMediaPlayer uses the field directly and relies on this
     * having run first.
     */
    public MediaPlayer getMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer();
            this.attachEventHandlers(this.mediaPlayer);
        }
        return this.mediaPlayer;
    }

    private void copyBuffer(ByteBuffer src, RandomAccessFile dest) throws IOException {
        final byte[] buf = new byte[4096];

        // setLength(0) drops bytes a longer earlier clip would leave behind and also moves the
        // file pointer back to 0. rewind makes the copy start from the beginning of the buffer
        // whatever its position.
        dest.setLength(0);
        src.rewind();

        // Copies in chunks of at most 4096 bytes. For example, 10000 bytes go as 4096, 4096 and
        // 1808, after which remaining is 0 and the loop ends. An empty buffer writes nothing.
        for (int l = Math.min(src.remaining(), buf.length); l > 0; l = Math.min(src.remaining(), buf.length)) {
            src.get(buf, 0, l);
            dest.write(buf, 0, l);
        }
    }

    public void initMediaPlayer(ByteBuffer buffer) throws IOException {
        if (this.tempFile == null) {
            final File tmpf = File.createTempFile("apext", ".tmp", this.getActivity().getCacheDir());
            this.tempFile = new RandomAccessFile(tmpf, "rw");
            // remove immediately, so it worry no more about clean ups: the file
            // will only be effectively removed when both this.tempFile and FD are closed
            tmpf.delete();
        }
        this.copyBuffer(buffer, this.tempFile);

        // reset returns the player to its idle state, so setDataSource is allowed whatever state
        // the previous clip left it in.
        this.mediaPlayer.reset();
        this.mediaPlayer.setDataSource(this.tempFile.getFD());
        // prepare runs synchronously, so data the player cannot decode throws here, before
        // prepared is set.
        this.mediaPlayer.prepare();
        this.prepared = true;
    }

    private void attachEventHandlers(MediaPlayer mediaplayer) {
        mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                dispatchStatusEventAsync(APExtensionConstants.EVT_PLAY_COMPLETED, "1");
            }
        });
        mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int type, int extra) {
                StringBuilder message = new StringBuilder();
                // Builds the message from the error type and the extra code. For example, an
                // unlisted type 42 with extra 7 gives "UNKNOWN(42); 7".
                switch (type) {
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    message.append("MEDIA_ERROR_SERVER_DIED: ");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    message.append("MEDIA_ERROR_UNKNOWN: ");
                    break;
                default:
                    message.append("UNKNOWN(").append(type).append("); ");
                }
                message.append(extra);
                dispatchStatusEventAsync(APExtensionConstants.EVT_ERROR, message.toString());
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
    }

    private void detachEventHandlers(MediaPlayer mediaplayer) {
        mediaplayer.setOnCompletionListener(null);
        mediaplayer.setOnErrorListener(null);
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        return FMAP;
    }

    /**
     * Built once and shared by every context as a read-only map. The function objects hold no
     * fields and take the player from the context on each call.
     */
    public final static Map<String, FREFunction> FMAP;
    static {
        Map<String, FREFunction> map = new HashMap<String, FREFunction>();
        map.put(APExtensionConstants.FN_INIT, new InitFunction());
        map.put(APExtensionConstants.FN_PLAY, new PlayFunction());
        map.put(APExtensionConstants.FN_PAUSE, new PauseFunction());
        map.put(APExtensionConstants.FN_STOP, new StopFunction());
        map.put(APExtensionConstants.FN_VOLUME, new VolumeFunction());
        map.put(APExtensionConstants.FN_POSITION, new PositionFunction());
        map.put(APExtensionConstants.FN_DURATION, new DurationFunction());
        FMAP = Collections.unmodifiableMap(map);
    }
}
