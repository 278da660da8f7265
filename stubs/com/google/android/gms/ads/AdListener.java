/*
 * Stand-in for the ad service's listener, written for this project so that it builds and runs
 * without the ad service. Only the callback that the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
