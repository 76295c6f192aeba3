/*
 * Robolectric tests that drive APExtension only through its registered functions. Each test gets a
 * fresh AirRuntime and builds WAV bytes whose data length in bytes equals their duration in
 * milliseconds. It calls functions by constant name and advances the main looper with run so
 * playback, seeks and player events progress. It then reads the returned FREObjects, the player's
 * shadow and the recorded status events.
 */
package com.syterio.apextension;

import static com.syterio.apextension.APExtensionConstants.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class APExtensionTest {
    private AirRuntime air;

    @Before
    public void setUp() {
        // A fresh runtime per test, so no context, player or recorded event carries over.
        this.air = new AirRuntime();
    }

    /** A mono 8-bit WAV at 1000 samples a second: one data byte a millisecond. */
    private static byte[] wav(int millis) {
        // 44 header bytes, then millis zero data bytes, with the data size written last at offset
        // 40; wav(250) is 294 bytes, which WavDevice reads as 250 bytes / 1000 a second = 250 ms.
        ByteBuffer wav = ByteBuffer.allocate(44 + millis).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + millis).putInt(0x45564157);
        wav.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1).putInt(1000).putInt(1000);
        wav.putShort((short) 1).putShort((short) 8).putInt(0x61746164).putInt(millis);
        return wav.array();
    }

    private static FREObject number(double value) throws Exception {
        return FREObject.newObject(value);
    }

    @Test
    public void createContextReusesTheContextUntilDispose() {
        assertSame(this.air.context, this.air.extension.createContext(""));
        this.air.extension.dispose();
        assertNotSame(this.air.context, this.air.extension.createContext(""));
    }

    @Test
    public void disposedContextReleasesItsPlayerAndDispatchesNoEvent() {
        this.air.call(FN_INIT, new FREByteArray(wav(100)));
        this.air.call(FN_PLAY);
        ShadowMediaPlayer player = this.air.player();
        // Disposed mid-playback: 200 ms passes the 100 ms end, so the empty list shows no
        // completion reaches the context, and END is a released MediaPlayer's state.
        this.air.context.dispose();
        this.air.run(200);
        assertEquals(Arrays.asList(), this.air.events());
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void initLoadsAWavAndAShorterOneReplacesIt() {
        assertTrue(this.air.call(FN_INIT, new FREByteArray(wav(300))).getAsBool());
        byte[] shorter = wav(100);
        // A streamed WAV leaves its data size open: its data runs to the end of the file.
        ByteBuffer.wrap(shorter).order(ByteOrder.LITTLE_ENDIAN).putInt(40, -1);
        // With size -1, WavDevice reads it unsigned and clamps it to the file: 144 - 36 - 8 = 100
        // bytes, 100 ms, so 0.1 s proves this file replaced the 300 ms one.
        assertTrue(this.air.call(FN_INIT, new FREByteArray(shorter)).getAsBool());
        assertEquals(0.1, this.air.call(FN_DURATION).getAsDouble(), 0);
    }

    @Test
    public void initFailsWithoutOneByteArrayOfAudio() {
        assertFalse(this.air.call(FN_INIT).getAsBool());
        assertFalse(this.air.call(FN_INIT, new FREByteArray(wav(100)), new FREByteArray(wav(100))).getAsBool());
        // Three bytes are shorter than the head WavDevice reads, so no duration is registered and
        // the player refuses the source.
        FREByteArray noAudio = new FREByteArray(new byte[] {1, 2, 3});
        assertFalse(this.air.call(FN_INIT, noAudio).getAsBool());
        // A failed init still releases the ByteArray.
        assertThrows(IllegalStateException.class, noAudio::getBytes);
    }

    @Test
    public void durationIsInSecondsAndFailsWithAnArgument() throws Exception {
        this.air.call(FN_INIT, new FREByteArray(wav(250)));
        assertEquals(0.25, this.air.call(FN_DURATION).getAsDouble(), 0);
        assertEquals(-1.0, this.air.call(FN_DURATION, number(1)).getAsDouble(), 0);
    }

    @Test
    public void playPauseAndStopControlPlayback() {
        this.air.call(FN_INIT, new FREByteArray(wav(300)));
        assertTrue(this.air.call(FN_PLAY).getAsBool());
        this.air.run(100);
        assertTrue(this.air.call(FN_PAUSE).getAsBool());
        // Paused at 100 ms, a further 100 ms of looper time leaves the position at 0.1 s.
        this.air.run(100);
        assertEquals(0.1, this.air.call(FN_POSITION).getAsDouble(), 0);
        assertTrue(this.air.call(FN_STOP).getAsBool());
        // After stop, play prepares again and starts from the beginning.
        assertTrue(this.air.call(FN_PLAY).getAsBool());
        this.air.run(0);
        assertEquals(0.0, this.air.call(FN_POSITION).getAsDouble(), 0);
    }

    @Test
    public void playFailsBeforeInit() {
        assertFalse(this.air.call(FN_PLAY).getAsBool());
    }

    @Test
    public void positionSeeksToTheRoundedMillisecond() throws Exception {
        this.air.call(FN_INIT, new FREByteArray(wav(300)));
        this.air.call(FN_PLAY);
        this.air.run(100);
        assertEquals(0.1, this.air.call(FN_POSITION).getAsDouble(), 0);
        // Setting a position returns null; 0.2496 s is 249.6 ms, which rounds to 250, and run(0)
        // lets the seek land before reading.
        assertNull(this.air.call(FN_POSITION, number(0.2496)));
        this.air.run(0);
        assertEquals(0.25, this.air.call(FN_POSITION).getAsDouble(), 0);
    }

    @Test
    public void volumeReachesBothChannels() throws Exception {
        // No init comes first: volume reaches the player the context already holds, and returns
        // null.
        assertNull(this.air.call(FN_VOLUME, number(0.5)));
        assertEquals(0.5f, this.air.player().getLeftVolume(), 0);
        assertEquals(0.5f, this.air.player().getRightVolume(), 0);
    }

    @Test
    public void playCompletedAtTheEnd() {
        this.air.call(FN_INIT, new FREByteArray(wav(100)));
        this.air.call(FN_PLAY);
        this.air.run(99);
        assertEquals(Arrays.asList(), this.air.events());
        // The 100th millisecond reaches the end of the 100-byte WAV; the completion level is 1.
        this.air.run(1);
        assertEquals(Arrays.asList(EVT_PLAY_COMPLETED + " 1"), this.air.events());
    }

    @Test
    public void playerErrorsAreDispatchedWithoutCompletion() {
        int[] types = {MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_SERVER_DIED, -1004};
        // -1004 matches neither named constant, so its level shows the raw code; the extra value 7
        // appears in every level.
        String[] levels = {"MEDIA_ERROR_UNKNOWN: 7", "MEDIA_ERROR_SERVER_DIED: 7", "UNKNOWN(-1004); 7"};
        for (int i = 0; i < types.length; i++) {
            this.air.context.getStatusEvents().clear();
            this.air.call(FN_INIT, new FREByteArray(wav(100)));
            this.air.player().getMediaInfo().scheduleErrorAtOffset(50, types[i], 7);
            this.air.call(FN_PLAY);
            // The error is due at 50 ms of a 100 ms file and 200 ms pass, yet the list holds only
            // the error, so no completion follows it.
            this.air.run(200);
            assertEquals(Arrays.asList(EVT_ERROR + " " + levels[i]), this.air.events());
        }
    }
}
