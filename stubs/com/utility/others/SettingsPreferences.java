/*
 * Keeps ad and dialog settings in one private SharedPreferences file, written asynchronously with
 * apply(); reads default to ads not removed and banners shown.
 */
package com.utility.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's utility library (not served by a registry): the ad and push settings,
 * kept in SharedPreferences.
 */
public class SettingsPreferences {
    private static final String NAME = "settings_preferences";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void setRemoveAds(Context context, boolean removed) {
        get(context).edit().putBoolean("remove_ads", removed).apply();
    }

    public static boolean isRemoveAds(Context context) {
        return get(context).getBoolean("remove_ads", false);
    }

    public static void setBannerAdsNeedToShow(Context context, boolean show) {
        get(context).edit().putBoolean("banner_ads", show).apply();
    }

    public static boolean isBannerAdsNeedToShow(Context context) {
        return get(context).getBoolean("banner_ads", true);
    }

    public static void setInsterstialNeedToShow(Context context, boolean show) {
        get(context).edit().putBoolean("interstitial_ads", show).apply();
    }

    public static void setNormalDialogShow(Context context, boolean show) {
        get(context).edit().putBoolean("normal_dialog_show", show).apply();
    }

    public static void setNormalDialogMessage(Context context, String message) {
        get(context).edit().putString("normal_dialog_message", message).apply();
    }

    public static void setPromotionDialogMessage(Context context, String message) {
        get(context).edit().putString("promotion_dialog_message", message).apply();
    }
}
