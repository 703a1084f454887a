/*
 * Robolectric tests for the Done flow and redirect of SettingActivity, and for the two
 * notification services. The Done test checks the stored settings, the four scheduled alarms, and
 * that HomeActivity leaves those alarms in place. The notification tests run NotificationService
 * and AlarmService directly and read back what they post. forecastTemperature fetches the forecast
 * for the same coordinates from the api.base address, so posted values can be checked against it.
 * postedTemperature waits for NotificationService's notification and reads it.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvilix.auto.weather.forecast.activities.SettingActivity;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Settings;
import com.dorvilix.auto.weather.forecast.service.AlarmService;
import com.dorvilix.auto.weather.forecast.service.NotificationService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsNotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    @Test
    public void doneStoresSettingsSchedulesAlarmsAndOpensHome() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // After these clicks the temperature, notification and second-notification toggles are on,
        // and Done saves them.
        activity.findViewById(R.id.tgTemperature_setting).performClick();
        activity.findViewById(R.id.tgNotifi_settings).performClick();
        activity.findViewById(R.id.tg_notifi_second_settings).performClick();
        activity.findViewById(R.id.tvDone).performClick();

        // Settings are stored twice: under separate keys, with KEY_NOTIFICATION as text and
        // KEY_NOTIFICATION_SECOND as a boolean, and as one Settings object under KEY_SETTINGS.
        // Distance stays "false" because its toggle is never clicked.
        assertEquals("true", PreferenceHelper.getStringKey("KEY_TEMPERATURE", app));
        assertEquals("false", PreferenceHelper.getStringKey("KEY_DISTANCE", app));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_NOTIFICATION", app));
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", app));
        Settings settings = (Settings) PreferenceHelper.getObjectSPR("KEY_SETTINGS", Settings.class, app);
        assertTrue(settings.isTemperature && settings.isNotifi && !settings.isLockScreen);
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(4, alarms.size());
        for (ScheduledAlarm alarm : alarms) {
            // Alarms with request code 0 are skipped. For the others the first trigger hour is
            // (code - 111) * 6 + 6, so code 111 fires at 6, 112 at 12 and 113 at 18, each within
            // the next 24 hours.
            int code = shadowOf(alarm.operation).getRequestCode();
            if (code != 0) {
                Calendar first = Calendar.getInstance();
                first.setTimeInMillis(alarm.triggerAtTime);
                assertEquals((code - 111) * 6 + 6, first.get(Calendar.HOUR_OF_DAY));
                assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
                assertTrue(alarm.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Started services are cleared so that the later loop sees only the ones HomeActivity
        // starts.
        shadowOf(app).clearStartedServices();
        // Home is built from the intent Done sent. Its toggles match the stored settings. The
        // alarm list still holds the same alarm objects in the same order, so Home adds or
        // replaces none. Each service Home starts has no explicit component.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertTrue(((ToggleButton) home.findViewById(R.id.tg_alarm)).isChecked());
        assertTrue(((ToggleButton) home.findViewById(R.id.tg_notifi_second)).isChecked());
        List<ScheduledAlarm> after = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(alarms.size(), after.size());
        for (int i = 0; i < alarms.size(); i++) {
            assertSame(alarms.get(i), after.get(i));
        }
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void secondOpeningGoesStraightHomeWithTheWidgetPlace() {
        // Once setup is finished, opening settings from the widget goes straight to HomeActivity,
        // passing the widget's place on and setting KEY_HAS_WIDGET.
        TestSupport.finishSetup();
        Intent fromWidget = new Intent(app, SettingActivity.class).putExtra("KEY_LOCATION_WIDGET", "Paris, France");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, fromWidget).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Paris, France", next.getStringExtra("KEY_LOCATION_WIDGET"));
        assertTrue(next.getBooleanExtra("KEY_HAS_WIDGET", false));
    }

    /**
     * The \\A delimiter makes the Scanner return the whole response as one token. The regex takes
     * the first temperature inside the "currently" object, and [^}]* stops the match at that
     * object's closing brace. The tests treat this value as Fahrenheit.
     */
    private static double forecastTemperature(double lat, double lng) throws Exception {
        try (InputStream in = new URL(System.getProperty("api.base") + "/forecast/KEY/" + lat + "," + lng).openStream()) {
            Matcher matcher = Pattern.compile("\"currently\":\\{[^}]*\"temperature\":(-?[0-9.]+)")
                    .matcher(new Scanner(in).useDelimiter("\\A").next());
            assertTrue(matcher.find());
            return Double.parseDouble(matcher.group(1));
        }
    }

    private String postedTemperature() throws Exception {
        TestSupport.waitFor(() -> notifications.getNotification(NotificationService.NOTIFICATION_ID) != null);
        Notification notification = notifications.getNotification(NotificationService.NOTIFICATION_ID);
        // The notification uses a custom content view, so apply inflates it in order to read the
        // tv_temperature_second text.
        return ((TextView) notification.contentView.apply(app, null).findViewById(R.id.tv_temperature_second)).getText().toString();
    }

    @Test
    public void halfHourlyNotificationShowsTheForecastInTheChosenUnit() throws Exception {
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, app);
        Preference.addDataBase(app, TestSupport.place("Oslo, Norway", 59.9139, 10.7522));
        Robolectric.buildIntentService(NotificationService.class).create().handleIntent();
        double fahrenheit = forecastTemperature(59.9139, 10.7522);
        String celsius = postedTemperature();
        // The default unit is Celsius: a whole number, °C, then a bracketed part. The check
        // converts the server value, so 50°F gives (50 - 32) * 5 / 9 = 10°C, with 1 degree of
        // slack for rounding.
        assertTrue(celsius, celsius.matches("-?\\d+°C \\(.+\\)"));
        assertEquals((fahrenheit - 32) * 5 / 9, Integer.parseInt(celsius.split("°")[0]), 1.0);

        // Setting KEY_TEMPERATURE to "true" selects Fahrenheit. Cancelling first makes the wait
        // see the new notification rather than the Celsius one.
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", app);
        ((NotificationManager) app.getSystemService(NotificationManager.class)).cancelAll();
        Robolectric.buildIntentService(NotificationService.class).create().handleIntent();
        String inFahrenheit = postedTemperature();
        assertEquals(fahrenheit, Integer.parseInt(inFahrenheit.split("°")[0]), 1.0);
        assertTrue(inFahrenheit.contains("°F"));

        // With the second notification turned off, the next run removes the posted notification.
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", false, app);
        Robolectric.buildIntentService(NotificationService.class).create().handleIntent();
        TestSupport.waitFor(() -> notifications.getNotification(NotificationService.NOTIFICATION_ID) == null);
    }

    @Test
    public void dailyNotificationShowsTheDaysForecast() throws Exception {
        // The place is stored before the daily run, which uses it as the title. The text ends with
        // a comma and two Celsius values split by a slash, such as ", 25°C / 18°C".
        Preference.addDataBase(app, TestSupport.place("Tokyo, Japan", 35.6762, 139.6503));
        Robolectric.buildIntentService(AlarmService.class).create().handleIntent();
        TestSupport.waitFor(() -> notifications.getNotification(AlarmService.NOTIFICATION_ID) != null);
        Notification notification = notifications.getNotification(AlarmService.NOTIFICATION_ID);
        assertEquals("Tokyo, Japan", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().matches(".+, -?\\d+°C / -?\\d+°C"));
        assertNotNull(notification.contentIntent);
    }
}
