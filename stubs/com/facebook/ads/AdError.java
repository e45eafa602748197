/*
 * Stand-in for the ad client (no ad network can be reached here): only the members this app calls.
 * Its loads never fail, so no error is ever handed to a listener.
 */
package com.facebook.ads;

public class AdError {

    /**
     * Always this fixed text, unlike the real class, which gives the failure's message.
     */
    public String getErrorMessage() {
        return "No ad network here";
    }
}
