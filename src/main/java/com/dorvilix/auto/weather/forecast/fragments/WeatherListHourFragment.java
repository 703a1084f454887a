/*
 * Shows a list of hourly forecasts taken from the fragment's arguments, with native ad entries
 * mixed in and a banner ad below. onCreateView inflates the layout, updates shared state in Const,
 * then init reads "KEY_HOURLY" and "KEY_TIMEZONE", builds the combined list and binds an adapter.
 * The temperature, distance and time-format callbacks each build a new adapter over the same
 * combined list so that the current settings apply. refreshAdvertisements rebuilds the combined
 * list in place and notifies the current adapter.
 */
package com.dorvilix.auto.weather.forecast.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.adapters.AdapterWeatherRootList;
import com.dorvilix.auto.weather.forecast.models.Weather.DataHour;
import com.dorvilix.auto.weather.forecast.utils.Advertisements;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;

import java.util.ArrayList;

public class WeatherListHourFragment extends BaseFragment {
    private ListView lvHourly;
    private View view;
    private AdapterWeatherRootList adapter;
    private String mTimeZone;
    private LinearLayout llBannerBottom, llAdBannerHour;
    private ArrayList<DataHour> arrDataHour = new ArrayList<>();
    /**
     * The list the adapter shows: hourly forecasts plus ads, rebuilt from arrDataHour each time.
     */
    private ArrayList<Object> arrHourly = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_hourly, container, false);
        // Static flags and counters in Const are shared across screens; the counter rises by one
        // each time this view is created.
        Const.isHour = true;
        Const.countAds++;
        init();

        return view;
    }

    public void refreshAdvertisements() {
        addAdsToList();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void addAdsToList() {
        // Bundle.getSerializable returns null when the key is missing. In that case the combined
        // list keeps its old contents, which are empty on the first call, so init then hides the
        // list.
        if (arrDataHour == null) {
            return;
        }
        // Clearing first lets the method run again without duplicating entries; Utils.addNativeAds
        // then inserts ad items into the copy.
        arrHourly.clear();
        arrHourly.addAll(arrDataHour);
        Utils.addNativeAds(arrHourly);
    }

    private void init() {
        lvHourly = (ListView) view.findViewById(R.id.lvHour);
        llBannerBottom = (LinearLayout) view.findViewById(R.id.ll_banner_bottom);
        loadBannerAds();

        mainActivity.changeTitleToolbar(getResources().getString(R.string.title_hourly_weather));
        mainActivity.changeToobarIcon(getResources().getDrawable(R.drawable.ic_back));
        Bundle b = getArguments();
        // The fragment must be created with arguments holding a serialized ArrayList<DataHour>
        // under "KEY_HOURLY"; the cast is unchecked.
        arrDataHour = (ArrayList<DataHour>) b.getSerializable("KEY_HOURLY");

        addAdsToList();

        mTimeZone = b.getString("KEY_TIMEZONE");
        // The hourly list goes in the first list slot and null in the second, the reverse of the
        // daily fragment; the three status flags are read now and fixed for this adapter.
        adapter = new AdapterWeatherRootList(getActivity(), arrHourly, null, mTimeZone, Const.TAG_WeartherListHourFragment
                , isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The size counts ad items too; when it is zero the list is hidden and the activity shows
        // the search-location background.
        if (arrHourly.size() == 0) {
            lvHourly.setVisibility(View.GONE);
            mainActivity.setBackground(R.drawable.bg_search_location);
        } else {
            lvHourly.setVisibility(View.VISIBLE);
        }
    }

    public void loadBannerAds() {
        Advertisements.addBannerAdsToContainer(getActivity(), llBannerBottom, Const.BANNER_ADS_OTHERS);
    }

    @Override
    public void updateTemperature() {
        super.updateTemperature();
        // A new adapter is built because the unit flags are only read at construction; notifying
        // the old adapter would keep the old units.
        adapter = new AdapterWeatherRootList(getActivity(), arrHourly, null, mTimeZone, Const.TAG_WeartherListHourFragment
                , isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateDistance() {
        super.updateDistance();
        adapter = new AdapterWeatherRootList(getActivity(), arrHourly, null, mTimeZone, Const.TAG_WeartherListHourFragment
                , isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateTimeFormat() {
        super.updateTimeFormat();
        adapter = new AdapterWeatherRootList(getActivity(), arrHourly, null, mTimeZone, Const.TAG_WeartherListHourFragment
                , isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvHourly.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
