// Stand-in for the Adobe AIR runtime's Java API, which the runtime hands to a loaded extension and
// no registry serves. Only what this project calls, plus what the runtime's part needs to drive it.
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FREContext {
    private Activity activity = null;
    private final List<String[]> statusEvents = new ArrayList<String[]>();

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return this.activity;
    }

    /** The runtime's part hands in its app's Activity. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Hands the event on to the runtime's part, which reads it from getStatusEvents. */
    public void dispatchStatusEventAsync(String code, String level) {
        // Events are only stored in a list here; AIR delivers each as a StatusEvent to the
        // ActionScript ExtensionContext.
        this.statusEvents.add(new String[] {code, level});
    }

    /** Each event dispatched so far, in order, as {code, level}. */
    public List<String[]> getStatusEvents() {
        return this.statusEvents;
    }
}
