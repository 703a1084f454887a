/*
 * Builds the rows of a home-screen widget collection, one per stored address, each showing the
 * clock, today's date and the current conditions for the place that matches the shared weather
 * entity. WidgetService creates one per widget intent. The constructor loads addresses and
 * registers a minute-tick receiver, onCreate subscribes to the shared temperature and time-format
 * publishers, and onDestroy undoes both. Those callbacks and the clock tick rewrite the last row
 * built and ask the widget manager to refresh the flipper.
 */
package com.dorvilix.auto.weather.forecast.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.observer.formattime.UpdateTime;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.UpdateTemperature;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ViewsFactory implements RemoteViewsService.RemoteViewsFactory, UpdateTime, UpdateTemperature {

    private Context context;
    /**
     * Last row built by getViewAt; the callbacks and clock tick edit this one object and
     * getLoadingView returns it, so it stays null until the first row is built.
     */
    private RemoteViews remoteViews;
    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent lacks the extra; every targeted refresh
     * below uses this id.
     */
    private int appWidgetId;
    /**
     * Row source: getCount returns its size and getViewAt indexes it by position.
     */
    private List<Address> listAddress = new ArrayList<>();

    public ViewsFactory(Context context, Intent intent) {
        this.context = context;
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // Loads addresses before the host first asks getCount.
        getListAddressFromDatabase();
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code;
        // receiverClock is already set here because field initializers run before the constructor
        // body.
        context.registerReceiver(receiverClock, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    // Load list of addresses from preferences
    private void getListAddressFromDatabase() {
        // Clearing first lets repeated calls rebuild the list rather than append duplicates.
        listAddress.clear();
        Address addressCurrentLocation = (Address) PreferenceHelper
                .getObjectSPR("KEY_OBJECT_ADDRESS", new TypeToken<Address>() {
                }.getType(), context);
        boolean add = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context);
        if (add) {
            // Added even when the stored object is null; such a row then falls back to the weather
            // entity's own address in getViewAt.
            listAddress.add(addressCurrentLocation);
        }
        // When the current location is included it is always row 0, and the saved addresses follow
        // in stored order.
        if (Preference.getAndress(context) != null) {
            List<Address> list = Preference.getAndress(context);
            listAddress.addAll(list);
        }
    }

    // get time format from setting 12 or 24 hours
    public boolean isStatusTimeFormat() {
        // True selects the 12-hour clock; parseBoolean returns false for null or any text other
        // than "true", so the 24-hour clock is the default.
        return Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
    }


    private void updateWidget() {
        // Notify all widgets of this provider that their data changed
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, WidgetsProvider.class);
        mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(cn), R.id.adapter_view_flipper);
    }

    @Override
    public RemoteViews getViewAt(int pos) {
        // A fresh view for each row; keeping it in the field means the callbacks act on whichever
        // row was built last.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_view_widget);
        this.remoteViews = remoteViews;
        String timeType = Utils.formatTimeHourWidgets(System.currentTimeMillis());
        String strTempPerature;
        // Uses the default locale, giving text such as "Tue, 5 March".
        String date = new SimpleDateFormat("EEE, d MMMM").format(Calendar.getInstance().getTime());
        // True shows the temperature as stored, labelled F; false runs it through convertFtoC and
        // labels it C.
        boolean flagTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));
        // 12-hour shows hh:mm plus a separate label from formatTimeHourWidgets; 24-hour shows
        // H:mm, for example 9:05 or 21:05, and hides the label.
        if (Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context))) {
            remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime()));
            remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_type_time_widget, timeType);
        } else {
            remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime()));
            remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.GONE);
        }
        remoteViews.setTextViewText(R.id.tv_day_widgets, date);
        // Each row is the stored address at its position; the loaded weather fills only the row of
        // the place it was fetched for.
        Address address = pos < listAddress.size() ? listAddress.get(pos) : null;
        // Without loaded weather the row gets only time and date, with no place text, click data
        // or weather fields.
        if (Const.weatherEntity != null) {
            String place = address != null ? address.getFormatted_address() : Const.weatherEntity.getAddressFormatted();
            // fill-in data for the click on the widget item
            Intent i = new Intent();
            Bundle extras = new Bundle();
            extras.putString("KEY_LOCATION_WIDGET", place);
            extras.putBoolean("KEY_HAS_WIDGET", true);
            i.putExtras(extras);
            // The host merges this fill-in intent into the collection's pending-intent template,
            // so a click carries this row's place and the widget flag.
            remoteViews.setOnClickFillInIntent(R.id.ll_widgets, i);
            remoteViews.setTextViewText(R.id.tv_address_widgets_2, place);
            // Conditions appear only when the row's place text exactly equals the entity's
            // address; TextUtils.equals also counts two nulls as equal.
            if (Const.weatherEntity.getCurrently() != null && TextUtils.equals(place, Const.weatherEntity.getAddressFormatted())) {
                remoteViews.setTextViewText(R.id.tv_summary_widget, Utils.getTextWeather(Const.weatherEntity.getCurrently().getSummary(), context));
                if (flagTemperature) {
                    // Rounds to a whole number, so 71.6 shows as 72.
                    strTempPerature = Math.round(Const.weatherEntity.getCurrently().getTemperature()) + "";
                    remoteViews.setTextViewText(R.id.tv_temperature, strTempPerature);
                    remoteViews.setTextViewText(R.id.tv_type_temperature_widget, "O F");
                } else {
                    strTempPerature = Math.round(Utils.convertFtoC(Const.weatherEntity.getCurrently().getTemperature())) + "";
                    remoteViews.setTextViewText(R.id.tv_temperature, strTempPerature);
                    remoteViews.setTextViewText(R.id.tv_type_temperature_widget, "O C");
                }
                // The same icon code picks both the background and the small status icon.
                remoteViews.setImageViewResource(R.id.iv_background_widgets, Utils
                        .getBackGroundWidgetsWeather(Const.weatherEntity.getCurrently().getIcon()));
                remoteViews.setImageViewResource(R.id.iv_weather_status_widgets, Utils
                        .getIconWeatherMin(Const.weatherEntity.getCurrently().getIcon()));
            } else {
                // Placeholders for missing current conditions, or for a place whose weather is not
                // loaded. The unit label keeps whatever it held before.
                remoteViews.setTextViewText(R.id.tv_summary_widget, "--");
                remoteViews.setTextViewText(R.id.tv_temperature, "--");
                remoteViews.setImageViewResource(R.id.iv_background_widgets, Utils.getBackGroundWidgetsWeather(""));
                remoteViews.setImageViewResource(R.id.iv_weather_status_widgets, Utils.getIconWeatherMin(""));
            }
        }
        // Reloading after the row is built lets later getCount and getViewAt calls see preference
        // changes; the row just returned used the earlier list.
        getListAddressFromDatabase();
        return remoteViews;
    }

    @Override
    public void onCreate() {
        // Each factory instance registers itself, so several widget collections mean several
        // observers on the same static publishers.
        Const.publisherTemPerature.registerObserver(this);
        Const.publisherTimeFormat.registerObserver(this);
    }

    @Override
    public void onDataSetChanged() {

    }

    @Override
    public void onDestroy() {
        // Mirrors onCreate; without it the publishers' lists would keep referencing this factory
        // and keep calling it after destruction.
        Const.publisherTemPerature.removeObserver(this);
        Const.publisherTimeFormat.removeObserver(this);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // the catch ignores that and any other exception.
        try {
            context.unregisterReceiver(receiverClock);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        return listAddress.size();
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null before any row exists, in which case the host shows its default loading view.
        return remoteViews;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates item_view_widget, so there is a single view type.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void updateTemperature() {
        String tempPerature;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean flagTemperature = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TEMPERATURE", context));

        // Skips both the rewrite and the refresh when no row exists yet or no current conditions
        // are loaded.
        if (remoteViews != null && Const.weatherEntity != null && Const.weatherEntity.getCurrently() != null) {
            if (flagTemperature) {
                tempPerature = Math.round(Const.weatherEntity.getCurrently().getTemperature()) + "";
                remoteViews.setTextViewText(R.id.tv_temperature, tempPerature);
                remoteViews.setTextViewText(R.id.tv_type_temperature_widget, "O F");
            } else {
                tempPerature = Math.round(Utils
                        .convertFtoC(Const.weatherEntity.getCurrently().getTemperature())) + "";
                remoteViews.setTextViewText(R.id.tv_temperature, tempPerature);
                remoteViews.setTextViewText(R.id.tv_type_temperature_widget, "O C");
            }
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
        }

    }

    @Override
    public void updateTimeFormat() {
        String timeType;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean flagTime = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
        if (remoteViews != null) {
            if (flagTime) {
                timeType = Utils.formatTimeHourWidgets(System.currentTimeMillis());
                remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime()));
                remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_type_time_widget, timeType);
            } else {
                remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime()));
                remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.GONE);
            }
        }

        manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
    }

    /**
     * Runs on each minute tick: the same rewrite as updateTimeFormat, but the refresh happens only
     * once a row exists.
     */
    private void setTimeClock() {
        String timeType;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        boolean flagTime = Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_TIME_FORMAT", context));
        if (remoteViews != null) {
            if (flagTime) {
                timeType = Utils.formatTimeHourWidgets(System.currentTimeMillis());
                remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("hh:mm").format(Calendar.getInstance().getTime()));
                remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.VISIBLE);
                remoteViews.setTextViewText(R.id.tv_type_time_widget, timeType);
            } else {
                remoteViews.setTextViewText(R.id.tv_date_time, new SimpleDateFormat("H:mm").format(Calendar.getInstance().getTime()));
                remoteViews.setViewVisibility(R.id.tv_type_time_widget, View.GONE);
            }
            manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.adapter_view_flipper);
        }
    }

    /**
     * Created during field initialization, so the constructor can register it and onDestroy can
     * unregister the same instance.
     */
    private BroadcastReceiver receiverClock = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setTimeClock();
        }
    };
}
