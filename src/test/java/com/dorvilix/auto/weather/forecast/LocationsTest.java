/*
 * Robolectric tests for the saved-places screens: choosing a search result, the search box's close
 * icon, delete mode in the saved list, and leaving that list. Places are written with
 * Preference.addDataBase and read back with Preference.getAndress, so each test checks both the
 * result code an activity sets and what ends up stored. searchAndChoose takes
 * SearchLocationActivity from typing to tapping the single result, and setUp calls
 * TestSupport.startServer before every test.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvilix.auto.weather.forecast.activities.MyLocationActivity;
import com.dorvilix.auto.weather.forecast.activities.SearchLocationActivity;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.models.Location.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /**
     * Builds a fresh search screen, types the query, waits until exactly one result is listed,
     * taps it and asserts the screen finishes. The caller then reads the result code from the
     * returned activity. A query giving more or fewer than one result keeps the wait from passing.
     */
    private SearchLocationActivity searchAndChoose(String text) throws Exception {
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search_location)).setText(text);
        ListView results = search.findViewById(R.id.lv_search_location);
        TestSupport.waitFor(() -> results.getAdapter().getCount() == 1);
        // getView with a null convert view builds a fresh row from the adapter. The click goes to
        // that row's ll_item_search layout, which is what finishes the screen.
        results.getAdapter().getView(0, null, results).findViewById(R.id.ll_item_search).performClick();
        assertTrue(search.isFinishing());
        return search;
    }

    @Test
    public void choosingASearchResultStoresItOnce() throws Exception {
        SearchLocationActivity first = searchAndChoose("new york");
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        List<Address> saved = Preference.getAndress(app);
        assertEquals(1, saved.size());
        assertEquals("New York, United States", saved.get(0).getFormatted_address());
        assertEquals(40.7128, saved.get(0).getGeometry().getLocation().getLat(), 1e-9);

        // Searching again for the same place in different letter case ends with RESULT_CANCELED
        // and stores no second entry, so a stored place is not added twice.
        SearchLocationActivity again = searchAndChoose("New York");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertEquals(1, Preference.getAndress(app).size());
    }

    @Test
    public void closeIconClearsTheTextThenCloses() {
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class).setup().get();
        EditText text = search.findViewById(R.id.et_search_location);
        text.setText("Par");
        // The first tap on the close icon only empties the typed text; the second tap, with the
        // box already empty, closes the screen.
        search.findViewById(R.id.iv_close).performClick();
        assertEquals("", text.getText().toString());
        assertFalse(search.isFinishing());
        search.findViewById(R.id.iv_close).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void deleteModeRemovesAPlaceAndATapReturnsAnother() {
        // Both places are stored before the activity is built, so its list starts with them in
        // insertion order: Paris at position 0, Oslo at 1.
        Preference.addDataBase(app, TestSupport.place("Paris, France", 48.8566, 2.3522));
        Preference.addDataBase(app, TestSupport.place("Oslo, Norway", 59.9139, 10.7522));
        MyLocationActivity locations = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        RecyclerView list = locations.findViewById(R.id.rv_my_location);
        assertEquals(2, list.getAdapter().getItemCount());

        locations.findViewById(R.id.iv_edit_location).performClick();
        // Idling the main looper runs the work the edit click posted, so the rows are rebound
        // before a delete view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete_location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Preference.getAndress(app).size());
        assertEquals("Oslo, Norway", Preference.getAndress(app).get(0).getFormatted_address());

        // After Paris at row 0 is deleted, tapping the remaining row returns RESULT_OK with that
        // place's formatted address. The list-changed extra holds its own key string as its value.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(locations).getResultCode());
        assertEquals("Oslo, Norway", shadowOf(locations).getResultIntent().getStringExtra("KEY_FORMATTED_ADDRESS"));
        assertEquals("KEY_ADDRESS_LIST_BE_CHANGED", shadowOf(locations).getResultIntent().getStringExtra("KEY_ADDRESS_LIST_BE_CHANGED"));
    }

    @Test
    public void toolbarArrowStaysWithNoPlaceAndSystemBackCloses() {
        MyLocationActivity locations = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
        Toolbar toolbar = locations.findViewById(R.id.toolbar_edit);
        // The toolbar's navigation arrow has no id, so every ImageButton child is clicked. With no
        // saved place the arrow keeps the screen open and shows the txt_detele_back toast, while a
        // system back press still finishes it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertFalse(locations.isFinishing());
        assertEquals(app.getString(R.string.txt_detele_back), ShadowToast.getTextOfLatestToast());
        locations.onBackPressed();
        assertTrue(locations.isFinishing());
    }
}
