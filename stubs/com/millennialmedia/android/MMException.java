package com.millennialmedia.android;

/** Stand-in for Millennial Media: why a request failed. */
public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
