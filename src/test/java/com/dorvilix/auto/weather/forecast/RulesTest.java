/*
 * Robolectric tests of rules kept by helper classes: request throttling in GetWeatherDataHelper,
 * how PreferenceHelper reads values stored under another type, the saved location index, the
 * PlaceUtils place cache, and the PublisherTemPerature observer list. The shared callback turns
 * each RequestCallback call into a short string in events, so a whole sequence can be compared as
 * text.
 */
package com.dorvilix.auto.weather.forecast;

import android.content.Context;

import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.GeoPlace;
import com.dorvilix.auto.weather.forecast.models.LocationPrefereceHelper;
import com.dorvilix.auto.weather.forecast.network.GetWeatherDataHelper;
import com.dorvilix.auto.weather.forecast.network.RequestCallback;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.utils.PlaceUtils;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.PublisherTemPerature;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.UpdateTemperature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    /**
     * Success records the task type and whether the body contains a "currently" field. Progress is
     * ignored; failure and error record their codes.
     */
    private final RequestCallback callback = new RequestCallback() {
        public void onSuccess(TaskType taskType, String data) {
            events.add("success " + taskType + " " + data.contains("\"currently\""));
        }

        public void onProgress(TaskType taskType, long downloadProgress, int downloadPercent) {
        }

        public void onFailure(TaskType taskType, int errorCode, String message) {
            events.add("failure " + errorCode);
        }

        public void onError(TaskType taskType, int errorCode, String message) {
            events.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void weatherRequestsAreThrottled() throws Exception {
        long now = System.currentTimeMillis();
        GetWeatherDataHelper helper = new GetWeatherDataHelper(TaskType.WIDGET_WEATHER, callback);
        // In-app requests are refused with error -101 when the last one was 4 minutes ago but
        // allowed at 6. Outside-application requests are refused at 29 minutes and allowed at 31.
        // Refusals land in events at once, without waiting.
        helper.getWeatherData(21, 105, now - 4 * 60000L);
        helper.getWeatherDataOutsideApplication(21, 105, now - 29 * 60000L);
        assertEquals("[error -101, error -101]", events.toString());

        helper.getWeatherDataOutsideApplication(21, 105, now - 31 * 60000L);
        // This call comes while the 31-minute request is still running, so it is refused with -101
        // even though the last time is -1L. The success then arrives as the fourth event.
        helper.getWeatherData(21, 105, -1L);
        assertEquals("second call while one is in flight", "error -101", events.get(2));
        TestSupport.waitFor(() -> events.size() == 4);
        assertEquals("success WIDGET_WEATHER true", events.get(3));

        // The in-flight flag is cleared by hand, so the next call is allowed at 6 minutes.
        helper.setRequesting(false);
        helper.getWeatherData(21, 105, now - 6 * 60000L);
        TestSupport.waitFor(() -> events.size() == 5);
        assertEquals("success WIDGET_WEATHER true", events.get(4));
    }

    @Test
    public void preferenceBooleansAreReadBackAsTextAndTextAsBooleans() {
        // Text "true" reads back as boolean true, and boolean true reads back as text "true". An
        // unsaved key reads false. The text key read as an int gives 0, and read as an object
        // gives null.
        PreferenceHelper.saveStringSPR("KEY_NOTIFICATION", "true", context);
        PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND", true, context);
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", false, context);
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION", context));
        assertEquals("true", PreferenceHelper.getStringKey("KEY_NOTIFICATION_SECOND", context));
        assertTrue(PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", context));
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN", context));
        assertFalse(PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", context));
        assertEquals(0, PreferenceHelper.getIntSPR("KEY_NOTIFICATION", context));
        assertNull(PreferenceHelper.getObjectSPR("KEY_NOTIFICATION", GeoPlace.class, context));
        assertFalse(PreferenceHelper.getApiKeyFindLocation(context).isEmpty());
    }

    @Test
    public void savedLocationIndexIsReadBack() {
        LocationPrefereceHelper helper = new LocationPrefereceHelper();
        assertEquals(0, helper.getLocationPosition(context));
        helper.setLocationPosition(3, context);
        assertEquals(3, helper.getLocationPosition(context));
    }

    @Test
    public void placeCacheKeepsTheFirstSaveForTheSameCoordinates() throws Exception {
        GeoPlace first = new GeoPlace();
        first.full_address_name = "Hanoi, Vietnam";
        first.latitude = "21.0285";
        first.longitude = "105.8542";
        // savePlace finishes later, so the test waits until a lookup with the same coordinate
        // strings returns the place.
        PlaceUtils.savePlace(context, first);
        TestSupport.waitFor(() -> PlaceUtils.getPlace(context, "21.0285", "105.8542") != null);

        GeoPlace second = new GeoPlace();
        second.full_address_name = "Elsewhere";
        second.latitude = "21.0285";
        second.longitude = "105.8542";
        // A second save with the same coordinates does not replace the first; the sleep gives it
        // time to run before the check. A shorter longitude string such as "105.85" finds nothing.
        PlaceUtils.savePlace(context, second);
        Thread.sleep(300);
        assertEquals("Hanoi, Vietnam", PlaceUtils.getPlace(context, "21.0285", "105.8542").full_address_name);
        assertNull(PlaceUtils.getPlace(context, "21.0285", "105.85"));
    }

    @Test
    public void publisherNotifiesRegisteredObserversUntilRemoved() {
        PublisherTemPerature publisher = new PublisherTemPerature();
        final int[] calls = new int[1];
        // The count lives in an array because a lambda can only capture effectively final locals.
        // One notify before removal gives exactly one call.
        UpdateTemperature observer = () -> calls[0]++;
        publisher.registerObserver(observer);
        publisher.notifyObservers();
        publisher.removeObserver(observer);
        publisher.notifyObservers();
        assertEquals(1, calls[0]);
    }
}
