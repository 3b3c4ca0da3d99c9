// Working replacement for the youth banner's BannerConfig, written from its callers: the
// indicator gravity and style constants the app passes to Banner.
package com.youth.banner;

public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
