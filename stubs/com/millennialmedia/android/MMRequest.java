package com.millennialmedia.android;

/** Stand-in for Millennial Media: the targeting of a request (none is set here). */
public class MMRequest {
}
