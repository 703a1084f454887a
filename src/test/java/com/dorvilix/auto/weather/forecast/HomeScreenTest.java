package com.dorvilix.auto.weather.forecast;

import android.content.Intent;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.activities.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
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
        TestSupport.waitFor(() -> temperature.getText().length() > 0);
        String place = ((TextView) home.findViewById(R.id.tv_home_address)).getText().toString();
        String summary = ((TextView) home.findViewById(R.id.tv_home_summary)).getText().toString();
        System.out.println("Home screen: " + place + " | " + temperature.getText() + " | " + summary);
        assertEquals("Hanoi, Vietnam", place);
        assertTrue(temperature.getText().toString().endsWith("°C"));
    }
}
