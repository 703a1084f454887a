package com.dorvilix.auto.weather.forecast;

import android.os.Looper;

import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Location.Geometry;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiStubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and points the app at it; waits for Volley's answers. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() throws Exception {
        if (System.getProperty("api.base") == null) {
            System.setProperty("api.base", ApiStubServer.start(0).baseUrl());
        }
    }

    /** Idles the main looper, where Volley posts its answers, until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first-run settings as SettingActivity's Done stores them (all toggles off, current location on). */
    public static void finishSetup() {
        PreferenceHelper.saveStringSPR("KEY_REMEMBER", "true", RuntimeEnvironment.getApplication());
        PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, RuntimeEnvironment.getApplication());
    }

    public static Address place(String name, double lat, double lng) {
        Address address = new Address();
        address.setFormatted_address(name);
        address.setGeometry(new Geometry(lat, lng));
        return address;
    }
}
