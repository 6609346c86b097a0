package com.adjust.sdk;

/**
 * Stand-in for the Adjust attribution SDK, which no registry here serves. Adjust's servers give
 * the id, so none is known here.
 */
public final class Adjust {

    private Adjust() {
    }

    public static String getAdid() {
        return null;
    }
}
