package com.cyrevan.adsdk;

/**
 * Marker interface with no members.
 */
public interface AdEventListener {
}
