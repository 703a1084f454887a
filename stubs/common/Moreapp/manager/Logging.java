package common.Moreapp.manager;

import android.util.Log;

/**
 * Stand-in for the maker's utility library (not served by a registry): debug logging.
 */
public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
