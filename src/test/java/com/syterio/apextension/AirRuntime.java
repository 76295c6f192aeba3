/*
 * Plays AIR's side for tests: the constructor installs WavDevice, initializes the extension, takes
 * its context and gives it a set-up Robolectric Activity. Tests then call functions by name, read
 * the player's shadow and the recorded events, and advance the main looper to let playback
 * progress.
 */
package com.syterio.apextension;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The AIR runtime's part, as AIR does it: loads the extension, hands its context an Activity, calls
 * the registered functions by name and receives the status events.
 */
public class AirRuntime {
    public final FREExtension extension = new APExtension();
    public final FREContext context;

    public AirRuntime() {
        // Installed before any player gets a source, so every setDataSource goes through WavDevice
        // and finds a registered duration.
        WavDevice.install();
        this.extension.initialize();
        this.context = this.extension.createContext("");
        this.context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    public FREObject call(String name, FREObject... args) {
        // A name that is not registered gives null from the map and so a NullPointerException.
        return this.context.getFunctions().get(name).call(this.context, args);
    }

    /** The context's player as the device holds it. */
    public ShadowMediaPlayer player() {
        return shadowOf(((APExtensionContext) this.context).getMediaPlayer());
    }

    /** Each status event received so far, in order, as "code level". */
    public List<String> events() {
        List<String> events = new ArrayList<>();
        for (String[] event : this.context.getStatusEvents()) {
            events.add(event[0] + " " + event[1]);
        }
        return events;
    }

    /** Runs the main looper, where the player's events are delivered, for the given time. */
    public void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
