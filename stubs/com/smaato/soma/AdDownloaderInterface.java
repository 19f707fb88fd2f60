package com.smaato.soma;

/** Stand-in for Smaato: what downloads banners. */
public interface AdDownloaderInterface {
}
