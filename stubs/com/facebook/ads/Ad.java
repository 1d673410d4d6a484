/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here: an ad that a listener
 * is told about.
 */
package com.facebook.ads;

/**
 * Declares nothing here, unlike the SDK's Ad, which has loadAd and destroy.
 */
public interface Ad {
}
