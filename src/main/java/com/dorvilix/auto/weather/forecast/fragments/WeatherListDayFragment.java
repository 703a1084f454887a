/*
 * Shows a list of daily forecasts taken from the fragment's arguments, with native ad entries
 * mixed in and a banner ad below. onCreateView inflates the layout, updates shared state in Const,
 * then init reads "KEY_DAY" and "KEY_TIMEZONE", builds the combined list and binds an adapter to
 * it. The temperature and distance callbacks build a new adapter over the same combined list so
 * the current settings apply. refreshAdvertisements rebuilds the combined list in place and
 * notifies the current adapter.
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
import com.dorvilix.auto.weather.forecast.models.Weather.DataDay;
import com.dorvilix.auto.weather.forecast.utils.Advertisements;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;

import java.util.ArrayList;

public class WeatherListDayFragment extends BaseFragment {

    private ListView lvDay;
    private AdapterWeatherRootList adapter;
    private View view;
    private String mTimeZone;
    private LinearLayout llBannerBottom;
    /**
     * The list the adapter shows: forecasts plus ads. arrDataDayWeather below holds only the
     * forecasts and is where every rebuild starts.
     */
    private ArrayList<Object> arrDataDay = new ArrayList<>();
    private ArrayList<DataDay> arrDataDayWeather = new ArrayList<>();

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list_day, container, false);
        // Static flags and counters in Const are shared across screens; the counter rises by one
        // each time this view is created.
        Const.isDay = true;
        Const.countAds++;
        init();
        return view;
    }

    private void addAdsToList() {
        // Clearing first lets the method run again without duplicating entries: forecasts are
        // copied in, then Utils.addNativeAds inserts ad items into the copy.
        arrDataDay.clear();
        arrDataDay.addAll(arrDataDayWeather);
        Utils.addNativeAds(arrDataDay);
    }

    public void refreshAdvertisements() {
        addAdsToList();

        // The adapter is null until init has run, so this only rebuilds the list in that case.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        lvDay = (ListView) view.findViewById(R.id.lvDay);
        llBannerBottom = (LinearLayout) view.findViewById(R.id.ll_banner_bottom);
        loadBannerAds();

        mainActivity.changeTitleToolbar(getResources().getString(R.string.title_daily_weather));
        mainActivity.changeToobarIcon(getResources().getDrawable(R.drawable.ic_back));

        // The fragment must be created with arguments holding a serialized ArrayList<DataDay>
        // under "KEY_DAY"; the cast is unchecked.
        Bundle b = getArguments();
        arrDataDayWeather = (ArrayList<DataDay>) b.getSerializable("KEY_DAY");

        // The combined list is filled before the adapter is built, so the adapter's first pass
        // sees forecasts and ads together.
        addAdsToList();

        mTimeZone = b.getString("KEY_TIMEZONE");

        // The daily list goes in the second list slot and null in the first; the three status
        // flags from BaseFragment are read now and fixed for this adapter.
        adapter = new AdapterWeatherRootList(getActivity(), null, arrDataDay, mTimeZone, Const.TAG_WeatherListDayFragment
                ,  isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvDay.setAdapter(adapter);

        // The size counts ad items as well as forecasts; when it is zero the list is hidden and
        // the activity shows the search-location background instead.
        if (arrDataDay.size() == 0) {
            lvDay.setVisibility(View.GONE);
            mainActivity.setBackground(R.drawable.bg_search_location);
        } else {
            lvDay.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void loadBannerAds() {
        Advertisements.addBannerAdsToContainer(getActivity(), llBannerBottom, Const.BANNER_ADS_OTHERS);
    }

    @Override
    public void updateTemperature() {
        super.updateTemperature();
        // A new adapter is built rather than notifying the old one, because the unit flags are
        // only read when an adapter is constructed.
        adapter = new AdapterWeatherRootList(getActivity(), null, arrDataDay, mTimeZone, Const.TAG_WeatherListDayFragment
                ,  isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateDistance() {
        super.updateDistance();
        adapter = new AdapterWeatherRootList(getActivity(), null, arrDataDay, mTimeZone, Const.TAG_WeatherListDayFragment
                ,  isStatusTemperature(), isStatusDistance(), isStatusTimeFormat());
        lvDay.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
