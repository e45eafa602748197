/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 */
package com.facebook.ads;

/**
 * An ad that a listener hears about.
 */
public interface Ad {
}
