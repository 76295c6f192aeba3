/*
 * A manual run rather than a check: it reads the WAV named by the wav system property, drives it
 * through every function in the order an app might, and prints each result, the channel volumes
 * and every event received. Nothing is asserted, so it only fails if reading the file or a call
 * throws.
 */
package com.syterio.apextension;

import static com.syterio.apextension.APExtensionConstants.*;

import com.adobe.fre.FREByteArray;
import com.adobe.fre.FREObject;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays a WAV file through every function: mvn -q test -Dtest=PlayExample -Dwav=path/to/file.wav
 */
@RunWith(RobolectricTestRunner.class)
public class PlayExample {
    @Test
    public void play() throws Exception {
        AirRuntime air = new AirRuntime();
        // Without -Dwav the property is null and Paths.get throws a NullPointerException.
        byte[] wav = Files.readAllBytes(Paths.get(System.getProperty("wav")));

        System.out.println("init " + air.call(FN_INIT, new FREByteArray(wav)).getAsBool());
        System.out.println("duration " + air.call(FN_DURATION).getAsDouble());
        FREObject volume = air.call(FN_VOLUME, FREObject.newObject(0.5));
        System.out.println("volume(0.5) " + volume + ", left " + air.player().getLeftVolume() + ", right " + air.player().getRightVolume());
        System.out.println("play " + air.call(FN_PLAY).getAsBool());
        air.run(1000);
        System.out.println("position after 1 s " + air.call(FN_POSITION).getAsDouble());
        System.out.println("position(0.25) " + air.call(FN_POSITION, FREObject.newObject(0.25)));
        // run(0) delivers the queued seek before the position is read.
        air.run(0);
        System.out.println("position " + air.call(FN_POSITION).getAsDouble());
        System.out.println("pause " + air.call(FN_PAUSE).getAsBool());
        System.out.println("play " + air.call(FN_PLAY).getAsBool());
        System.out.println("stop " + air.call(FN_STOP).getAsBool());
        System.out.println("play " + air.call(FN_PLAY).getAsBool());
        air.run(0);
        System.out.println("position " + air.call(FN_POSITION).getAsDouble());
        // Runs the full length plus one second from the restart, so completion is due; a 2.5 s
        // file runs 2500 + 1000 = 3500 ms.
        air.run(Math.round(air.call(FN_DURATION).getAsDouble() * 1000) + 1000);
        for (String event : air.events()) {
            System.out.println("event " + event);
        }
        // A harmless mistake: init with an empty ByteArray, which is no audio.
        System.out.println("init(empty) " + air.call(FN_INIT, new FREByteArray(new byte[0])).getAsBool());
    }
}
