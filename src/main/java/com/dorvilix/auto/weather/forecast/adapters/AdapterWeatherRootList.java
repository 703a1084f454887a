package com.dorvilix.auto.weather.forecast.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.models.Weather.Currently;
import com.dorvilix.auto.weather.forecast.models.Weather.DataDay;
import com.dorvilix.auto.weather.forecast.utils.Advertisements;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;

/**
 * The hourly or the daily forecast (whichever list is given), a row each, in the place's time
 * zone and the chosen units; native ad items get a row of their own.
 */
public class AdapterWeatherRootList extends BaseAdapter {
    private static final double KILOMETRES_PER_MILE = 1.609344;
    private final Context context;
    private final ArrayList<Object> items;
    private final String timeZone;
    private final boolean isTemperature;
    private final boolean isDistance;
    private final boolean isTimeFormat;

    public AdapterWeatherRootList(Context context, ArrayList<Object> hourly, ArrayList<Object> daily, String timeZone,
                                  String tag, boolean isTemperature, boolean isDistance, boolean isTimeFormat) {
        this.context = context;
        this.items = hourly != null ? hourly : daily;
        this.timeZone = timeZone;
        this.isTemperature = isTemperature;
        this.isDistance = isDistance;
        this.isTimeFormat = isTimeFormat;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Currently ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (!(item instanceof Currently)) {
            FrameLayout container = new FrameLayout(context);
            Advertisements.addNativeAdsToContainer(context, container, (NativeExpressAdView) item);
            return container;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_weather_row, parent, false);
        Currently data = (Currently) item;
        String time;
        String temperature;
        if (data instanceof DataDay) {
            DataDay day = (DataDay) data;
            time = Utils.formatTime(day.getTime(), timeZone, "EEE, MMM d");
            temperature = Utils.formatTemperature(day.getTemperatureMax(), isTemperature) + " / "
                    + Utils.formatTemperature(day.getTemperatureMin(), isTemperature);
        } else {
            time = Utils.formatTime(data.getTime(), timeZone, isTimeFormat ? "hh:mm a" : "HH:mm");
            temperature = Utils.formatTemperature(data.getTemperature(), isTemperature);
        }
        ((TextView) view.findViewById(R.id.tv_row_time)).setText(time);
        ((ImageView) view.findViewById(R.id.iv_row_icon)).setImageResource(Utils.getIconWeatherDay(data.getIcon()));
        ((TextView) view.findViewById(R.id.tv_row_summary)).setText(Utils.getTextWeather(data.getSummary(), context));
        ((TextView) view.findViewById(R.id.tv_row_temperature)).setText(temperature);
        ((TextView) view.findViewById(R.id.tv_row_wind)).setText(isDistance
                ? Math.round(data.getWindSpeed()) + " mph"
                : Math.round(data.getWindSpeed() * KILOMETRES_PER_MILE) + " km/h");
        return view;
    }
}
