// Stand-in for the ad service's AdListener: there is no ad service here, so nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
