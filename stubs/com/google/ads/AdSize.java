package com.google.ads;

/**
 * Stand-in for the banner-mediation SDK's ad size. FULL_WIDTH and AUTO_HEIGHT mark a width that
 * fills the screen and a height that follows the ad; any size other than the named ones is custom.
 */
public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize IAB_BANNER = new AdSize(468, 60);
    public static final AdSize IAB_LEADERBOARD = new AdSize(728, 90);
    public static final AdSize IAB_MRECT = new AdSize(300, 250);
    public static final AdSize IAB_WIDE_SKYSCRAPER = new AdSize(160, 600);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isFullWidth() {
        return width == FULL_WIDTH;
    }

    public boolean isAutoHeight() {
        return height == AUTO_HEIGHT;
    }

    public boolean isCustomAdSize() {
        for (AdSize named : new AdSize[] {BANNER, IAB_BANNER, IAB_LEADERBOARD, IAB_MRECT, IAB_WIDE_SKYSCRAPER, SMART_BANNER}) {
            if (equals(named)) {
                return false;
            }
        }
        return true;
    }

    /** True when a width by height ad fits in this size. */
    public boolean isSizeAppropriate(int width, int height) {
        return width <= this.width && height <= this.height;
    }

    /** The option that fits in this size and fills most of it, or null when none fits. */
    public AdSize findBestSize(AdSize... options) {
        AdSize best = null;
        for (AdSize option : options) {
            if (isSizeAppropriate(option.width, option.height)
                    && (best == null || option.width * option.height > best.width * best.height)) {
                best = option;
            }
        }
        return best;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }
}
