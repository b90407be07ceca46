/*
 * Stand-in for the ads library's listener (the ads SDK is not served by any registry here).
 * Since no ad ever loads, no callback is ever made.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
