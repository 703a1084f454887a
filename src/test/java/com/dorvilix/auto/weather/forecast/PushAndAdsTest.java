/*
 * Robolectric tests for push-message handling and the remove-ads purchase. push delivers extras to
 * the app's FirebaseMessagingService as a started service, and stored reads the resulting flags
 * from the settings_preferences file. The purchase test follows HomeActivity's banner ad through
 * screen changes and the remove_ads menu action.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.activities.MyLocationActivity;
import com.dorvilix.auto.weather.forecast.manager.InAppPurchaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndAdsTest {
    /**
     * Product id handed to addTestPurchase so that the remove-ads purchase exists.
     */
    private static final String REMOVE_ADS = "com.dorvilix.weatherforecast.removeads";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
    }

    /**
     * Turns alternating key, value arguments into extras on one intent, then creates the service
     * and runs one start command with it. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private void push(String... keysAndValues) {
        Intent message = new Intent(app, FirebaseMessagingService.class);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(FirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    /**
     * Mode 0 is MODE_PRIVATE. Callers pass the opposite of the value they expect as the default,
     * so an assertion passes only if the key was actually written.
     */
    private boolean stored(String key, boolean otherwise) {
        return app.getSharedPreferences("settings_preferences", 0).getBoolean(key, otherwise);
    }

    @Test
    public void textMessageIsPostedAndAdFlagsAreStored() {
        // Type 1 posts one notification whose text is the alert and which opens HomeActivity when
        // tapped.
        push("type", "1", "alert", "Storm tonight");
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Storm tonight", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        push("type", "2", "alert", "x", "status", "0");
        push("type", "3", "alert", "x", "status", "false");
        assertFalse(stored("interstitial_ads", true));
        assertFalse(stored("banner_ads", true));
        // Malformed JSON sent to the receiver is dropped. The count still being 1 also shows that
        // types 2 and 3 posted nothing; they only stored the ad flags as false.
        new ParseNotificationReceiver(app).onReceive(app, "{not json");
        assertEquals(1, notifications.getAllNotifications().size());

        // The type 4 url is padded with spaces. The loop finds this notification by its text, and
        // its opening intent carries the trimmed url.
        push("type", "4", "alert", "New app", "url", " http://127.0.0.1/promo ");
        Intent opens = null;
        for (Notification notification : notifications.getAllNotifications()) {
            if ("New app".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TEXT))) {
                opens = shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        assertEquals("http://127.0.0.1/promo", opens.getStringExtra("url"));
    }

    @Test
    public void purchaseCheckAndFlowDriveTheBanner() throws Exception {
        // The ad activity must resolve from the manifest, and remove_ads must start out unset or
        // false.
        Intent adActivity = new Intent().setClassName(app, "com.google.android.gms.ads.AdActivity");
        assertNotNull(app.getPackageManager().resolveActivity(adActivity, 0));
        assertFalse(stored("remove_ads", true));
        TestSupport.startServer();
        TestSupport.finishSetup();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        TextView temperature = home.findViewById(R.id.tv_home_temperature);
        TestSupport.waitFor(() -> temperature.getText().length() > 0);
        ViewGroup banner = home.findViewById(R.id.ll_banner_home);
        View ad = banner.getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // One ad view instance moves between screens. Opening the daily screen or
        // MyLocationActivity takes it out of the home banner. A back press, or restarting and
        // resuming home, puts it back, still visible.
        home.findViewById(R.id.btn_daily).performClick();
        assertNotSame(banner, ad.getParent());
        home.onBackPressed();
        assertSame(banner, ad.getParent());
        controller.pause().stop();
        Robolectric.buildActivity(MyLocationActivity.class).setup();
        assertNotSame(banner, ad.getParent());
        controller.restart().resume();
        assertSame(banner, ad.getParent());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, ad.getVisibility());

        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Without a purchase the remove-ads action stores nothing true and the ad stays visible.
        menu.performIdentifierAction(R.id.action_remove_ads, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored("remove_ads", true));
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Once a test purchase exists, the same action stores remove_ads as true and sets the ad
        // to GONE.
        InAppPurchaseManager.getInstance().getBillingHelper().addTestPurchase(REMOVE_ADS);
        menu.performIdentifierAction(R.id.action_remove_ads, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored("remove_ads", false));
        assertEquals(View.GONE, ad.getVisibility());
    }
}
