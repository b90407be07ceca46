/*
 * Stand-in for the ads library's request (the ads SDK is not served by any registry here).
 * It carries nothing; no ad is ever loaded.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
