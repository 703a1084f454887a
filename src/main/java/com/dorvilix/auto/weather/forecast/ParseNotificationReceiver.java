/*
 * Turns a push payload given as JSON text into either a stored app setting or a system
 * notification. onReceive looks up the notification service and calls showNotification, which
 * reads the alert, title, type, url and status keys and then branches on type. Types 2 and 3 only
 * save an ad-visibility flag taken from status and return without notifying. Types 1 and 4 save a
 * dialog message and build an intent for HomeActivity, and a push with no type builds a plain
 * HomeActivity intent. A notification is posted through AppNotificationManager only when the
 * message text ends up non-empty.
 */
package com.dorvilix.auto.weather.forecast;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorvilix.auto.weather.forecast.manager.AppNotificationManager;
import com.utility.others.AppUtils;
import com.utility.others.SettingsPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseNotificationReceiver {
    private static final String TAG = "TEST";
    private static final String PUSH_TYPE = "type";
    private static final String MESSAGE = "alert";
    //Title
    private static final String TITLE = "title";
    /**
     * Used for resources, preferences and intents; the context passed to onReceive is used only to
     * obtain the notification service.
     */
    private Context mContext;

    // some type in push notification---------
    public static final String EXTRA_TYPE = "type";
    public static final String STATUS = "status";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String URL = "url";
    //---------------------------------------
    private NotificationManager mNotificationManager;

    public ParseNotificationReceiver(Context context) {
        mContext = context;
    }

    /**
     * Any exception from showNotification, including runtime ones, is printed and dropped, so a
     * bad payload never reaches the caller.
     */
    public void onReceive(Context context, String message) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            showNotification(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(String message) {
        try {
            String title = "";
            String type = "";
            String url = "";
            String status = "";
            // The message parameter starts as the whole JSON text and is overwritten only when an
            // alert key is present; without one, that raw text is what later gets stored or shown.
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject != null) {
                if (!jsonObject.isNull(MESSAGE)) {
                    message = jsonObject.getString(MESSAGE);
                }
                // isNull is true for a missing key or an explicit JSON null, so either case falls
                // back to the app name as the title.
                if (!jsonObject.isNull(TITLE)) {
                    title = jsonObject.getString(TITLE);
                } else {
                    title = mContext.getResources().getString(R.string.app_name);
                }

                // getString coerces non-string values, so {"type":1} yields "1" and matches TYPE_1
                // below.
                if (!jsonObject.isNull(PUSH_TYPE)) {
                    type = jsonObject.getString(PUSH_TYPE);
                }
                if (!jsonObject.isNull(URL)) {
                    url = jsonObject.getString(URL);
                }
                if (!jsonObject.isNull(STATUS)) {
                    status = jsonObject.getString(STATUS);
                }

            }
            int uniqueId = (int) Math.abs(System.currentTimeMillis());
            Intent notifyIntent = null;
            // Matching ignores case; a type outside 1 to 4, such as "5", leaves notifyIntent null,
            // and a non-empty message is then posted with that null intent.
            if (!TextUtils.isEmpty(type)) {
                if (type.equalsIgnoreCase(TYPE_1)) {// hien thong bao bang text
                    notifyIntent = new Intent(mContext, HomeActivity.class);
                    if (!TextUtils.isEmpty(message)) {
                        SettingsPreferences.setNormalDialogShow(mContext, true);
                        SettingsPreferences.setNormalDialogMessage(mContext, message);
                    }
                } else if (type.equalsIgnoreCase(TYPE_2)) {// hien thong bao cho
                    // insertial. quyet dinh show
                    // hay khong dua vao status
                    SettingsPreferences.setInsterstialNeedToShow(mContext, AppUtils.getBooleanFromText(status));
                    // Returning here means a type 2 push never posts a notification, whatever its
                    // alert text.
                    return;
                } else if (type.equalsIgnoreCase(TYPE_3)) {// hien thong bao cho
                    // banner. quyet dinh show hay
                    // khong dua vao status
                    SettingsPreferences.setBannerAdsNeedToShow(mContext, AppUtils.getBooleanFromText(status));
                    return;
                } else if (type.equalsIgnoreCase(TYPE_4)) {// hien thong bao co url
                    // moi
                    try {
                        // A premium profile without promotions drops type 4 pushes entirely,
                        // before any message is stored or shown.
                        if (AppUtils.isPremiumNoPromotionProfile(mContext)) {
                            return;
                        }
                        if (!TextUtils.isEmpty(message)) {
                            SettingsPreferences.setPromotionDialogMessage(mContext, message);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            notifyIntent = new Intent(mContext, HomeActivity.class);
                            // Surrounding whitespace is trimmed, and HomeActivity receives the
                            // link under the extra key "url".
                            notifyIntent.putExtra(URL, url.trim());
                        } else {
                            notifyIntent = new Intent(mContext, HomeActivity.class);
                        }
                    } catch (Exception e) {
                    }
                }
            } else {
                notifyIntent = new Intent(mContext, HomeActivity.class);
            }
            // Types 1 and 4 (when not suppressed), unknown types and untyped pushes reach this
            // point; with an empty message nothing is shown.
            if (!TextUtils.isEmpty(message)) {
                AppNotificationManager.showPushNotification(mContext, title, message, notifyIntent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
