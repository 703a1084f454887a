/*
 * Creates ad views, places them in containers and sets their visibility from
 * AppUtils.isBannerAdsNeedToShow. Four static fields keep the last view of each kind: the init
 * methods record the views they create and start loading, and the add methods record the views
 * they attach. onRemoveAdsClick() re-applies the same check to every recorded view, so all ads
 * hide or reappear together when that answer changes.
 */
package com.dorvilix.auto.weather.forecast.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.RemoveAdsClickListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.utility.others.AppUtils;

/**
 * Creates ad views and toggles their visibility
 */
public class Advertisements implements RemoveAdsClickListener {

    /**
     * Last banner made by initBannerAd(); null until that method is called.
     */
    private static AdView adView;

    /**
     * Last native ad made by initNativeAdsLockScreenLeft().
     */
    private static NativeExpressAdView nativeAdView;

    /**
     * Last banner passed to addBannerAdsToContainer(), which may be a different view from adView.
     */
    private static AdView adsBannerAdsToContainer;

    /**
     * Last native ad passed to addNativeAdsToContainer().
     */
    private static NativeExpressAdView adsNativeExpressAdView;

    /**
     * A null ad view leaves the container untouched. Otherwise the container is shown and holds
     * only this ad, whose own visibility follows the ad check.
     */
    public static void addNativeAdsToContainer(Context mContext, ViewGroup mContainer, NativeExpressAdView mNativeExpressAdView) {
        try {
            if (mNativeExpressAdView != null) {
                adsNativeExpressAdView = mNativeExpressAdView;
                // A view can have only one parent, so it is detached from its old container first;
                // removeAllViews also clears that container's other children.
                if (mNativeExpressAdView.getParent() != null) {
                    ((ViewGroup) mNativeExpressAdView.getParent()).removeAllViews();
                }
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                mContainer.addView(mNativeExpressAdView);

                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    mNativeExpressAdView.setVisibility(View.VISIBLE);
                } else {
                    mNativeExpressAdView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void addBannerAdsToContainer(Context mContext, ViewGroup mContainer, AdView mAdView) {
        if (mAdView != null) {
            adsBannerAdsToContainer = mAdView;
            try {
                // Same detach step as for native ads, so one banner can move between screens.
                if (mAdView.getParent() != null) {
                    ((ViewGroup) mAdView.getParent()).removeAllViews();
                }
                mContainer.setVisibility(View.VISIBLE);
                mContainer.removeAllViews();
                mContainer.addView(mAdView);
                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    mAdView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    public static NativeExpressAdView initNativeAdsLockScreenLeft(Context mContext, AdListener mAdListener) {
        // Native express size in density-independent pixels: 338 wide by 140 high.
        AdSize adSize = new AdSize(338, 140);
        nativeAdView = new NativeExpressAdView(mContext);
        nativeAdView.setAdSize(adSize);
        nativeAdView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        nativeAdView.setAdListener(mAdListener);
        // Loading starts right away and the listener receives the result; the visibility set below
        // only decides whether the loaded ad is shown.
        nativeAdView.loadAd(Const.AD_REQUEST);

        nativeAdView.setVisibility(View.GONE);
        if (AppUtils.isBannerAdsNeedToShow(mContext)) {
            nativeAdView.setVisibility(View.VISIBLE);
        } else {
            nativeAdView.setVisibility(View.GONE);
        }
        return nativeAdView;
    }

    public static AdView initBannerAd(Context mContext, AdListener mAdListener) {
        adView = new AdView(mContext);
        // Standard banner size of 320 by 50 dp.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adView.setAdListener(mAdListener);
        adView.loadAd(Const.AD_REQUEST);

        adView.setVisibility(View.GONE);
        if (AppUtils.isBannerAdsNeedToShow(mContext)) {
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        return adView;
    }

    /**
     * Each view is checked in its own try block, so a failure on one does not stop the others from
     * being updated.
     */
    @Override
    public void onRemoveAdsClick(Context mContext) {
        try {
            if (adView != null) {
                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    adView.setVisibility(View.VISIBLE);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        try {
            if (nativeAdView != null) {
                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    nativeAdView.setVisibility(View.VISIBLE);
                } else {
                    nativeAdView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (adsBannerAdsToContainer != null) {
                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    adsBannerAdsToContainer.setVisibility(View.VISIBLE);
                } else {
                    adsBannerAdsToContainer.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }

        try {
            if (adsNativeExpressAdView != null) {
                if (AppUtils.isBannerAdsNeedToShow(mContext)) {
                    adsNativeExpressAdView.setVisibility(View.VISIBLE);
                } else {
                    adsNativeExpressAdView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
        }
    }
}
