package com.smaato.soma;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

/** Stand-in for Smaato: a received banner. */
public interface ReceivedBannerInterface {
    BannerStatus getStatus();
}
