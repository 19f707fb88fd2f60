package com.smaato.soma.bannerutilities.constant;

/** Stand-in for Smaato: whether a banner came. */
public enum BannerStatus {
    SUCCESS, ERROR
}
