/*
 * Robolectric tests for the lock-screen feature. A screen-on broadcast starts ServiceLockScreen; a
 * ringing call stops it and keeps screen-on from restarting it. The running service adds one
 * overlay window that shows the saved place and temperature and removes it on unlock. setUp calls
 * TestSupport.startServer and turns KEY_LOCK_SCREEN on before each test.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.service.ServiceLockScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN", true, app);
    }

    @Test
    public void screenOnStartsTheLockScreenAndACallStopsIt() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Broadcasts are delivered on the main looper, so idling it runs the receivers before the
        // started-service check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The phone-state broadcast carries no extras, so the ringing state is set on the shadow
        // telephony manager first. Clearing started services means the later null check sees only
        // starts made after the call.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ServiceLockScreen.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // While the call state stays ringing, screen-on starts nothing.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void overlayShowsTheWeatherAndUnlocks() throws Exception {
        // The place is stored before the service is created, so the overlay shows it as the
        // address.
        Preference.addDataBase(app, TestSupport.place("Cairo, Egypt", 30.0444, 31.2357));
        Robolectric.setupService(ServiceLockScreen.class);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        View overlay = views.get(0);
        assertEquals("Cairo, Egypt", ((TextView) overlay.findViewById(R.id.tv_lock_address)).getText().toString());
        TextView temperature = overlay.findViewById(R.id.tv_lock_temperature);
        // The temperature text is filled in later; the wait accepts a whole number followed by °C,
        // such as -4°C or 27°C.
        TestSupport.waitFor(() -> temperature.getText().toString().matches("-?\\d+°C"));

        // Unlocking removes the overlay window and sends ACTION_UNLOCK as the latest broadcast.
        overlay.findViewById(R.id.tv_unlock).performClick();
        assertTrue(windows.getViews().isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(ServiceLockScreen.ACTION_UNLOCK, sent.get(sent.size() - 1).getAction());
    }
}
