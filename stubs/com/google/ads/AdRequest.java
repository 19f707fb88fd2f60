package com.google.ads;

/** Stand-in for the banner-mediation SDK's ad request: its targeting genders. */
public final class AdRequest {
    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
