/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: a banner's size, by
 * its height in dp.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
