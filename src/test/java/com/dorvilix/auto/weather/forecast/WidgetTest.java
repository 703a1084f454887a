/*
 * Robolectric tests of the home-screen weather widget. The first creates a widget through the
 * shadow AppWidgetManager, clicks its next control, and checks that the broadcast it sends names
 * that widget. The second fills the saved places and the shared current weather, builds
 * WidgetService's RemoteViewsFactory, and reads its rows back before and after the temperature
 * unit preference changes. That test depends on static state in Const and on the stored
 * preference, so the order in which it sets these matters.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Weather.WeatherEntity;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.widgets.WidgetService;
import com.dorvilix.auto.weather.forecast.widgets.WidgetsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addedWidgetHasTheFlipperAndControls() {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        int id = manager.createWidget(WidgetsProvider.class, R.layout.widget_weather);
        View widget = manager.getViewFor(id);
        assertNotNull(widget.findViewById(R.id.adapter_view_flipper));
        widget.findViewById(R.id.iv_widget_next).performClick();
        // The newest broadcast recorded by the shadow application is taken to be the one the click
        // sent.
        Intent next = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("tohsoft.com.widgetsexample.intent.action.ACTION_NEXT", next.getAction());
        assertEquals(id, next.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Idling the main looper runs the work the click posted, and then the widget view is
        // fetched again to check that the flipper is still there.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.getViewFor(id).findViewById(R.id.adapter_view_flipper));
    }

    /**
     * Inflates row 0 by applying its RemoteViews with a null parent, then joins the number and the
     * unit text with a space, for example "20 O C".
     */
    private static String temperature(RemoteViewsService.RemoteViewsFactory factory, Application app) {
        View row = factory.getViewAt(0).apply(app, null);
        return ((TextView) row.findViewById(R.id.tv_temperature)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_type_temperature_widget)).getText();
    }

    @Test
    public void factoryRowsFollowThePlacesAndTheTemperatureUnit() {
        // Two saved places are added, so the factory should report two rows, with Paris at
        // position 0 and Oslo at position 1 in the order they were added.
        Preference.addDataBase(app, TestSupport.place("Paris, France", 48.8566, 2.3522));
        Preference.addDataBase(app, TestSupport.place("Oslo, Norway", 59.9139, 10.7522));
        // The parsed weather carries 68.0 °F and the address of Paris only, so the assertions
        // expect row 0 to show it and Oslo's row to show "--".
        WeatherEntity weather = Utils.parseJsonData("{\"timezone\":\"Europe/Paris\",\"currently\":"
                + "{\"time\":1700000000,\"summary\":\"Clear\",\"icon\":\"clear-day\",\"temperature\":68.0}}");
        weather.setAddressFormatted("Paris, France");
        Const.weatherEntity = weather;

        Intent intent = new Intent(app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(WidgetService.class).onGetViewFactory(intent);
        // Follows the factory lifecycle: onCreate before getCount and getViewAt, and onDestroy at
        // the end.
        factory.onCreate();
        assertEquals(2, factory.getCount());
        // With KEY_TEMPERATURE unset the row is in Celsius: (68 - 32) × 5 / 9 = 20.
        assertEquals("20 O C", temperature(factory, app));

        // Storing "true" under KEY_TEMPERATURE switches the rows to Fahrenheit, and notifying the
        // publisher makes the existing factory pick this up without being rebuilt.
        PreferenceHelper.saveStringSPR("KEY_TEMPERATURE", "true", app);
        Const.publisherTemPerature.notifyObservers();
        // The loading view is expected to carry the first row's temperature, which is now 68.
        View row = factory.getLoadingView().apply(app, null);
        assertEquals("68", ((TextView) row.findViewById(R.id.tv_temperature)).getText().toString());
        assertEquals("68 O F", temperature(factory, app));
        View oslo = factory.getViewAt(1).apply(app, null);
        assertEquals("Oslo, Norway", ((TextView) oslo.findViewById(R.id.tv_address_widgets_2)).getText().toString());
        assertEquals("--", ((TextView) oslo.findViewById(R.id.tv_temperature)).getText().toString());
        factory.onDestroy();
    }
}
