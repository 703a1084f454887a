/*
 * Robolectric tests that drive the real activities, with TestSupport.startServer run before each
 * test. They poll with TestSupport.waitFor until the asynchronous weather replies reach the views.
 * homeAt gives the later tests a home screen on a known place: setup finished, current location
 * off, and Paris saved before Tokyo, so the first saved place, Paris, is shown. The tests cover
 * the first run from settings to home, a place returned from the locations screen, the day and
 * hour lists with unit switching, and turning the lock screen off from the drawer.
 */
package com.dorvilix.auto.weather.forecast;

import android.content.Intent;
import android.widget.TextView;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.dorvilix.auto.weather.forecast.activities.MyLocationActivity;
import com.dorvilix.auto.weather.forecast.activities.SettingActivity;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.service.ServiceLockScreen;
import com.dorvilix.auto.weather.forecast.weather.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    /** The start: set up from the launcher, press Done, and read the home screen. */
    @Test
    public void startShowsCurrentLocationWeather() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tvDone).performClick();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        final TextView temperature = home.findViewById(R.id.tv_home_temperature);
        // The temperature field fills only once the forecast reply arrives, so the test polls
        // instead of reading right after setup.
        TestSupport.waitFor(() -> temperature.getText().length() > 0);
        String place = ((TextView) home.findViewById(R.id.tv_home_address)).getText().toString();
        String summary = ((TextView) home.findViewById(R.id.tv_home_summary)).getText().toString();
        System.out.println("Home screen: " + place + " | " + temperature.getText() + " | " + summary);
        assertEquals("Hanoi, Vietnam", place);
        // No unit was chosen, so the text must carry the Celsius suffix.
        assertTrue(temperature.getText().toString().endsWith("°C"));
    }

    private HomeActivity homeAt() throws Exception {
        // With current location turned off, the home screen shows the first saved address, which
        // is Paris, and waitForPlace waits for it below.
        TestSupport.finishSetup();
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, app);
        Preference.addDataBase(app, TestSupport.place("Paris, France", 48.8566, 2.3522));
        Preference.addDataBase(app, TestSupport.place("Tokyo, Japan", 35.6762, 139.6503));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Blocks until the address view shows Paris, so callers start from a screen that has
        // finished loading.
        waitForPlace(home, "Paris, France");
        return home;
    }

    private static void waitForPlace(HomeActivity home, String place) throws Exception {
        TextView address = home.findViewById(R.id.tv_home_address);
        TestSupport.waitFor(() -> address.getText().toString().equals(place));
    }

    @Test
    public void placeReturnedFromMyLocationsIsShown() throws Exception {
        HomeActivity home = homeAt();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Paris, France", toolbar.getTitle());
        home.findViewById(R.id.llLocation).performClick();
        // The locations screen is opened for a result, and receiveResult stands for it returning
        // Tokyo by name under KEY_FORMATTED_ADDRESS.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MyLocationActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("KEY_FORMATTED_ADDRESS", "Tokyo, Japan"));
        waitForPlace(home, "Tokyo, Japan");
        assertEquals("Tokyo, Japan", toolbar.getTitle());
        // Const.weatherEntity now holds Tokyo's forecast, tagged with its address and carrying
        // Tokyo's time zone from the reply.
        assertEquals("Tokyo, Japan", Const.weatherEntity.getAddressFormatted());
        assertEquals("Asia/Tokyo", Const.weatherEntity.getTimezone());
    }

    /**
     * Builds each row's view from the adapter and skips rows that lack the temperature view, so a
     * row added by Utils.addNativeAds does not count toward the totals.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView temperature = row.findViewById(R.id.tv_row_temperature);
            if (temperature != null) {
                rows.add(temperature.getText() + " " + ((TextView) row.findViewById(R.id.tv_row_wind)).getText());
            }
        }
        return rows;
    }

    @Test
    public void listsShowEachDayAndHourInTheChosenUnits() throws Exception {
        HomeActivity home = homeAt();
        home.findViewById(R.id.btn_daily).performClick();
        List<String> days = rows((ListView) home.findViewById(R.id.lvDay));
        // Eight days here and 48 hours below match the lengths of the reply's daily and hourly
        // lists.
        assertEquals(8, days.size());
        // A day row reads max / min and then wind, for example "25°C / 15°C 12 km/h".
        assertTrue(days.get(0), days.get(0).matches("-?\\d+°C / -?\\d+°C \\d+ km/h"));
        // Back leaves the list and brings back the home content with the place title kept.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_content).getVisibility());
        assertEquals("Paris, France", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());

        home.findViewById(R.id.btn_hourly).performClick();
        assertEquals(48, rows((ListView) home.findViewById(R.id.lvHour)).size());
        // Pressing both toggles stores "true" for KEY_TEMPERATURE and turns the same hour row into
        // Fahrenheit and mph, for example "68°F 7 mph".
        home.findViewById(R.id.tgTemperature).performClick();
        home.findViewById(R.id.tgDistance).performClick();
        assertEquals("true", PreferenceHelper.getStringKey("KEY_TEMPERATURE", app));
        String row = rows((ListView) home.findViewById(R.id.lvHour)).get(0);
        assertTrue(row, row.matches("-?\\d+°F \\d+ mph"));
        // The time-format toggle switches the clock to 12-hour text with two digits per field, for
        // example "02:05 PM".
        home.findViewById(R.id.tg_time_format_menu).performClick();
        String time = ((TextView) home.findViewById(R.id.tv_home_time)).getText().toString();
        assertTrue(time, time.matches("\\d\\d:\\d\\d (AM|PM)"));
    }

    @Test
    public void turningTheLockScreenOffInTheDrawerStopsTheService() throws Exception {
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
        HomeActivity home = homeAt();
        ToggleButton lock = home.findViewById(R.id.tg_lock_screen);
        assertTrue(lock.isChecked());
        // An unlock broadcast ends only one lock session, so the drawer toggle must stay on.
        app.sendBroadcast(new Intent(ServiceLockScreen.ACTION_UNLOCK));
        // Idling the main looper delivers the broadcast before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lock.isChecked());
        // A touch-down comes before the click, as in a real press, and the dialog's positive
        // button then confirms turning the lock screen off.
        lock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        lock.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming stops ServiceLockScreen, unchecks the toggle and saves false for
        // KEY_LOCK_SCREEN.
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(lock.isChecked());
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", app));
    }
}
