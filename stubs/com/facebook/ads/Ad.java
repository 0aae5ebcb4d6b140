package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's com.facebook.ads.Ad: what the listeners are told about.
 */
public interface Ad {
}
