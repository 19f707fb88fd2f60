/*
 * Holds process-wide static state shared by the ad adapters and other code, together with layout
 * dimensions and a few strings. The shared state includes counters and flags such as the network
 * rotation counter, the flag written by AdMetap and the count written by InterstitialFlag. Every
 * field is static and package-private, and the class declares no methods or synchronization, so
 * any class in the package reads and writes the fields directly. Values persist across adapter
 * instances for the life of the process.
 */
package com.ralbebex.mjclub;

import android.app.Application;

import com.lorvera.android.view.LorveraInAppBanner;

public class Global extends Application {
    static int slotIndexA = 0;
    static int slotIndexB = 0;
    static int slotIndexC = 0;
    static int vponFlag = 0;
    static int slotIndexE = 0;
    
    static int slotIndexG = 0;
    static int slotIndexH = 0;
    static int slotIndexI = 0;
    static int slotIndexJ = 0;
    static int slotIndexK = 0;
    static int slotIndexL = 0;
    static int greyStripeRequestCount = 0;
    /** {@link MobClix}'s serve/skip counter. */
    static int mobClixRequestCount = 0;
    
    /** Set by {@link AdMetap} from its mediation parameter. */
    static int mmediaEnabled = 1; 
    
    static int slotIndexO = 0;
    static int slotIndexP = 0;
    static int slotIndexQ = 0;
    static int slotIndexR = 0;
    static int slotIndexS = 0;
    static int slotIndexT = 0;
    static int defaultFlagU = 1;
    static int slotIndexV = 0;
    static int slotIndexX = 0;
    static int slotIndexY = 0;
    static int slotIndexZ = 0;
 
    static int slotAltA = 0;
    static int slotAltB = 0;
    static int slotAltC = 0;
    static int slotAltD = 0;
    static int slotAltE = 0;
    
    /** Alternates {@link CustomMix} between InMobi and Millennial Media. */
    static int rotationCounter = 0;
    
    static int slotAltG = 0;
    static int slotAltH = 0;
    static int slotAltI = 0;
    static int slotAltJ = 0;
    static int slotAltK = 0;
    static int slotAltL = 0;
    static int slotAltM = 0;
    static int slotAltN = 0;
    static int slotAltO = 0;
    static int slotAltP = 0;
    static int slotAltQ = 0;
    static int slotAltR = 0;
    
    static String labelText = "";

    static String accessKey = "YOUR_ACCESS_KEY";
    static int defaultFlagUpper = 1;

    static int rowUnit = 30;
    static int columnUnit = 50;

    static int textSizeX = 18;
    static int textSizeY = 30;
    static int textSizeZ = 24;
    
    static int gapAa = 25;
    static int gapAb = 15;
    static int gapAc = 23;
    static int gapAd = 18;
    static int gapAe = 30;
    static int gapAf = 0;
    static int gapAg = 24;
    static float scaleAj = 2.0f;

    static int itemGap = 10;
    
    static String serverHost = "203.0.113.140";
    
    static int slotAm = 0;
    static int buttonSize = 48;
    static int marginAp = 20;
    static int marginAq = 50;
    static int marginAr = 65;
    static int marginAs = 220;
    
    /**
     * Evaluated once at class initialization from the fields above, giving 30 * 14 + 10 * 3 = 450.
     * Later changes to rowUnit or itemGap do not update it, and moving this line above its inputs
     * is a compile error.
     */
    static int bannerTotalHeight = rowUnit * 14 + itemGap *3;
    static int bannerBottom = buttonSize + columnUnit; //98
    /**
     * Derived from bannerBottom, which is buttonSize 48 plus columnUnit 50, giving 320 - 98 - 4.
     */
    static int bannerRemainingWidth = 320 - bannerBottom - 4; //218
    
    static int slotAw = 0;

    static int slotAz = 0;

    /**
     * These fields have no initializer, so serverToken starts as null and the overlay fields below
     * start at 0 until code assigns them.
     */
    static String serverToken;
    
    static int overlayHeight;
    static float overlayScale;
    static int overlayMargin;
    static float overlayX;
    static float overlayY;
    
    /** Set by {@link InterstitialFlag} from its mediation parameter. */
    static int interstitialCount = 0;
    
    static LorveraInAppBanner lorveraBanner = null;
}
