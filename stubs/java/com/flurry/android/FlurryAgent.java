/*
 * Stand-in for the Flurry analytics library, which is not served: it takes the calls the app
 * makes (sessions and events) and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    private FlurryAgent() {
    }

    /**
     * Empty in this stub, whereas the Flurry library starts an analytics session here.
     */
    public static void onStartSession(Context context, String apiKey) {
    }

    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }
}
