package com.dorvilix.auto.weather.forecast.weather;

import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.weather.observer.distance.PublisherDistance;
import com.dorvilix.auto.weather.forecast.weather.observer.formattime.PublisherTime;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.PublisherTemPerature;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * State shared by the screens, services and widget of one app process.
 */
public class Const {
    public static final PublisherTemPerature publisherTemPerature = new PublisherTemPerature();
    public static final PublisherDistance publisherDistance = new PublisherDistance();
    public static final PublisherTime publisherTimeFormat = new PublisherTime();

    public static final String TAG_WeatherListDayFragment = "WeatherListDayFragment";
    public static final String TAG_WeartherListHourFragment = "WeatherListHourFragment";

    public static final AdRequest AD_REQUEST = new AdRequest.Builder().build();

    /** The forecast last loaded by the home screen, with its place. */
    public static WeatherEntity weatherEntity;

    /** The banner that the home screen makes and the other screens show. */
    public static AdView BANNER_ADS_OTHERS;

    public static int countAds = 0;
    public static boolean isCheckTgLockScreen = false;
    public static boolean isDay = false;
    public static boolean isHour = false;
}
