package com.utility.others;

import android.content.Context;

/**
 * Stand-in for the maker's utility library (not served by a registry): decisions made from the
 * stored ad settings.
 */
public class AppUtils {
    /** Banner and native ads show while the banner flag is on and ads were not removed. */
    public static boolean isBannerAdsNeedToShow(Context context) {
        return SettingsPreferences.isBannerAdsNeedToShow(context) && !SettingsPreferences.isRemoveAds(context);
    }

    /** A user who bought the ad removal gets no promotions. */
    public static boolean isPremiumNoPromotionProfile(Context context) {
        return SettingsPreferences.isRemoveAds(context);
    }

    /** "1", "true", "on" and "yes" (any case) mean true. */
    public static boolean getBooleanFromText(String text) {
        if (text == null) {
            return false;
        }
        String value = text.trim().toLowerCase();
        return value.equals("1") || value.equals("true") || value.equals("on") || value.equals("yes");
    }
}
