/*
 * First-run settings screen: it collects six toggle choices, saves them, and schedules or cancels
 * the notification alarms. onResume sends the user straight to HomeActivity once KEY_REMEMBER
 * holds "true", and passes along any widget location extra. Otherwise onCreate wires each toggle
 * to a field of the shared Settings object. The Done button saves that object and its fields
 * through PreferenceHelper, sets up or clears the AlarmManager alarms, notifies the three
 * publishers in Const, and closes. The activity registers with those publishers in onCreate and
 * unregisters in onDestroy.
 */
package com.dorvilix.auto.weather.forecast.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorvilix.auto.weather.forecast.HomeActivity;
import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Settings;
import com.dorvilix.auto.weather.forecast.service.AlarmService;
import com.dorvilix.auto.weather.forecast.service.NotificationService;
import com.dorvilix.auto.weather.forecast.utils.NotificationUtils;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.observer.distance.UpdateDistance;
import com.dorvilix.auto.weather.forecast.weather.observer.formattime.UpdateTime;
import com.dorvilix.auto.weather.forecast.weather.observer.temp.UpdateTemperature;

import java.util.Calendar;

/**
 * Implements the three observer interfaces only so it can register with the publishers in Const;
 * all three callbacks are empty.
 */
public class SettingActivity extends BaseActivity implements UpdateDistance,UpdateTime,UpdateTemperature{
    private ToggleButton tgLockScreenSettings;
    /**
     * Holds the choices made on this screen until Done saves them; back() leaves without saving,
     * which discards them.
     */
    private Settings settings = new Settings();
    private NotificationUtils notificationsUtils;
    @Override
    protected void onResume() {
        super.onResume();
        // Boolean.parseBoolean is true only for "true" in any letter case, so a missing or other
        // stored value keeps the user on this screen.
        boolean first=Boolean.parseBoolean(PreferenceHelper.getStringKey("KEY_REMEMBER",this));
        if (first){
            Intent intent=new Intent(this,HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The widget location is forwarded only when the launching intent carries
            // KEY_LOCATION_WIDGET, and KEY_HAS_WIDGET is set alongside it to flag that case for
            // HomeActivity.
            if (getIntent().getExtras()!=null){
                if (getIntent().getExtras().containsKey("KEY_LOCATION_WIDGET")){
                    intent.putExtra("KEY_LOCATION_WIDGET",getIntent().getExtras().getString("KEY_LOCATION_WIDGET"));
                    intent.putExtra("KEY_HAS_WIDGET",true);
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            // finish() only schedules the close, so startActivity still runs from this instance;
            // together with NO_ANIMATION and overridePendingTransition(0,0), this screen never
            // visibly appears.
            finish();
            startActivity(intent);
            overridePendingTransition(0,0);
        }

    }

    @Override
    protected void onDestroy() {
        // Undoes the three registrations made in onCreate, so the shared publishers stop calling
        // this destroyed activity.
        Const.publisherTemPerature.removeObserver(this);
        Const.publisherDistance.removeObserver(this);
        Const.publisherTimeFormat.removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Const.publisherTemPerature.registerObserver(this);
        Const.publisherDistance.registerObserver(this);
        Const.publisherTimeFormat.registerObserver(this);
        // Used both here, to lock the notification toggles, and in the Done handler, to decide
        // whether alarms are touched at all.
        notificationsUtils = new NotificationUtils(getContext());
        final TextView tvDone=findViewById(R.id.tvDone);
        final ToggleButton tgDistanceSetting=findViewById(R.id.tgDistance_setting);
        final ToggleButton tgTemperatureSetting=findViewById(R.id.tgTemperature_setting);
        final ToggleButton tgTimeFormatSetting=findViewById(R.id.tg_format_time_setting);
        tgLockScreenSettings=findViewById(R.id.tgLock_settings);
        final ToggleButton tgNotifiSettings=findViewById(R.id.tgNotifi_settings);
        final ToggleButton tgNotifiSecondSettings=findViewById(R.id.tg_notifi_second_settings);
        // Sets the starting alignment from each toggle's layout state: checked puts the text on
        // the left with 5 px left padding, unchecked puts it on the right with 5 px right padding;
        // the listeners below repeat this on every change.
        if (tgTimeFormatSetting.isChecked()){
            tgTimeFormatSetting.setGravity(Gravity.LEFT);
            tgTimeFormatSetting.setPadding(5,0,0,0);
        }
        else {
            tgTimeFormatSetting.setGravity(Gravity.RIGHT);
            tgTimeFormatSetting.setPadding(0,0,5,0);
        }
        if (tgDistanceSetting.isChecked()){
            tgDistanceSetting.setGravity(Gravity.LEFT);
            tgDistanceSetting.setPadding(5,0,0,0);
        }
        else {
            tgDistanceSetting.setGravity(Gravity.RIGHT);
            tgDistanceSetting.setPadding(0,0,5,0);
        }
        if (tgTemperatureSetting.isChecked()){
            tgTemperatureSetting.setGravity(Gravity.LEFT);
            tgTemperatureSetting.setPadding(5,0,0,0);
        }
        else {
            tgTemperatureSetting.setGravity(Gravity.RIGHT);
            tgTemperatureSetting.setPadding(0,0,5,0);
        }
        assert tgTemperatureSetting != null;
        // Values reach settings only through these listeners, so a toggle the user never flips
        // leaves its field at whatever new Settings() gave it, not at the toggle's shown state.
        tgTemperatureSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tgTemperatureSetting.isChecked()){
                    tgTemperatureSetting.setGravity(Gravity.LEFT);
                    tgTemperatureSetting.setPadding(5,0,0,0);
                }
                else {
                    tgTemperatureSetting.setGravity(Gravity.RIGHT);
                    tgTemperatureSetting.setPadding(0,0,5,0);
                }
                settings.isTemperature=isChecked;
            }
        });
        assert tgDistanceSetting != null;
        tgDistanceSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (tgDistanceSetting.isChecked()){
                    tgDistanceSetting.setGravity(Gravity.LEFT);
                    tgDistanceSetting.setPadding(5,0,0,0);
                }
                else {
                    tgDistanceSetting.setGravity(Gravity.RIGHT);
                    tgDistanceSetting.setPadding(0,0,5,0);
                }
                settings.isDistance=isChecked;
            }
        });
        assert tgTimeFormatSetting != null;
        tgTimeFormatSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (tgTimeFormatSetting.isChecked()){
                    tgTimeFormatSetting.setGravity(Gravity.LEFT);
                    tgTimeFormatSetting.setPadding(5,0,0,0);
                }
                else {
                    tgTimeFormatSetting.setGravity(Gravity.RIGHT);
                    tgTimeFormatSetting.setPadding(0,0,5,0);
                }
                settings.isTimeFormat=isChecked;
            }
        });
        tgLockScreenSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the lock screen on without overlay permission opens the permission
                // request. If onActivityResult then finds the permission still missing, it
                // unchecks the toggle, which re-enters this listener with false and resets
                // settings.isLockScreen.
                if (isChecked&&!Utils.checkOverlayPermission(SettingActivity.this)){
                    Utils.requestOverlayPermission(SettingActivity.this);
                }
                settings.isLockScreen=isChecked;
            }
        });
        tgNotifiSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.isNotifi=isChecked;
            }
        });
        tgNotifiSecondSettings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.isNotifiSecond = isChecked;
            }
        });
        // With system notifications off, both notification toggles cannot be tapped, so isNotifi
        // and isNotifiSecond stay at their Settings defaults.
        if (notificationsUtils.isNotificationEnabled()){
            tgNotifiSettings.setClickable(true);
            tgNotifiSecondSettings.setClickable(true);
        }else {
            tgNotifiSettings.setClickable(false);
            tgNotifiSecondSettings.setClickable(false);
        }
        assert tvDone != null;
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),HomeActivity.class));
                overridePendingTransition(R.anim.slidein_left,R.anim.slideout_left);
                PreferenceHelper.saveBooleanSPR("KEY_FIRT_SETTINGS",true,getContext());
                // onResume reads this "true" string on later launches to skip this screen.
                PreferenceHelper.saveStringSPR("KEY_REMEMBER","true",getInstances());
                PreferenceHelper.saveObjectSPR(settings,"KEY_SETTINGS",getContext());
                // Time format, distance, temperature and the first notification flag are stored as
                // strings built by concatenation, such as "false", while the lock screen and
                // second notification are stored as booleans; readers must use the matching
                // getter.
                PreferenceHelper.saveStringSPR("KEY_TIME_FORMAT",""+settings.isTimeFormat,getInstances());
                PreferenceHelper.saveStringSPR("KEY_DISTANCE",""+settings.isDistance,getInstances());
                PreferenceHelper.saveStringSPR("KEY_TEMPERATURE",""+settings.isTemperature,getInstances());
                PreferenceHelper.saveBooleanSPR("KEY_LOCK_SCREEN",settings.isLockScreen,getContext());
                PreferenceHelper.saveStringSPR("KEY_NOTIFICATION",""+settings.isNotifi,getContext());
                PreferenceHelper.saveBooleanSPR("KEY_NOTIFICATION_SECOND",settings.isNotifiSecond,getContext());
                PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION",true,getContext());
                // When notifications are disabled, a toast is shown and no alarm is scheduled or
                // cancelled. Otherwise the three daily alarms follow isNotifi.
                if (!notificationsUtils.isNotificationEnabled()) {
                    Toast.makeText(getContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
                } else if (settings.isNotifi) {
                    startNotification();
                } else {
                    cancelNotification();
                }
                // Same check for the half-hourly alarm. With notifications disabled, this queues
                // the toast a second time.
                if (!notificationsUtils.isNotificationEnabled()) {
                    Toast.makeText(getContext(), R.string.txt_enable_notification, Toast.LENGTH_LONG).show();
                } else if (settings.isNotifiSecond) {
                    startNotificationSecond();
                } else {
                    cancelNotificationSecond();
                }
                // Notifies every observer registered with the three publishers, so they can react
                // to the new values; this activity's own callbacks do nothing.
                Const.publisherDistance.notifyObservers();
                Const.publisherTemPerature.notifyObservers();
                Const.publisherTimeFormat.notifyObservers();
                finish();
            }
        });
    }

    private void startNotificationSecond() {
        AlarmManager alarmManager=(AlarmManager)getContext().getSystemService(ALARM_SERVICE);
        // Fires first right away, then every 30 minutes.
        // cancelNotificationSecond builds the same request code 0 and service intent so its cancel
        // matches this alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,Calendar.getInstance().getTimeInMillis(),AlarmManager.INTERVAL_HALF_HOUR,PendingIntent.getService(getContext(),0,new Intent(getContext(), NotificationService.class),PendingIntent.FLAG_CANCEL_CURRENT));
    }
    private void cancelNotificationSecond(){
        AlarmManager alarmManager=(AlarmManager)getContext().getSystemService(ALARM_SERVICE);
        // With FLAG_CANCEL_CURRENT, getService first cancels any existing PendingIntent for
        // request code 0 and this intent, then passes the new one to cancel, which matches the
        // alarm by the same code and intent.
        alarmManager.cancel(PendingIntent.getService(getContext(),0,new Intent(getContext(), NotificationService.class),PendingIntent.FLAG_CANCEL_CURRENT));
    }
    /**
     * Three daily alarms at 6:00, 12:00 and 18:00. The distinct request codes 111, 112 and 113
     * keep them as separate PendingIntents even though they share one intent, and
     * cancelNotification uses the same three codes.
     */
    private void startNotification(){
        startANotif(111,6,0,0);
        startANotif(112,12,0,0);
        startANotif(113,18,0,0);
    }
    private void startANotif(int id,int hour,int min,int sec) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same id, so saving twice
        // replaces an alarm instead of leaving two firing.
        PendingIntent pendingIntent = PendingIntent.getService(this, id, new Intent(getContext(), AlarmService.class),PendingIntent.FLAG_CANCEL_CURRENT);
        Calendar calendar = Calendar.getInstance();

        // The time is set on today's date, or on the next day when that hour has already passed,
        // so that AlarmManager does not fire it at once.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        // Example: at 14:30, hour 12 gives 12:00 today, which has passed, so it moves to 12:00
        // tomorrow; hour 18 stays at 18:00 today.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
    private void cancelNotification() {
        Intent notificationIntent = new Intent(this, AlarmService.class);
        AlarmManager am = (AlarmManager)getContext().getSystemService(ALARM_SERVICE);
        am.cancel(PendingIntent.getService(this, 111, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(this, 112, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT));
        am.cancel(PendingIntent.getService(this, 113, notificationIntent,PendingIntent.FLAG_CANCEL_CURRENT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the overlay request from the lock-screen listener is handled; if the user came back
        // without granting it, the toggle is turned off.
        if (requestCode== Utils.REQUEST_CODE_OVERLAY_PERMISSION){
            if (!Utils.checkOverlayPermission(this)){
                tgLockScreenSettings.setChecked(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected synchronized void back() {
        super.back();
        finish();
    }

    /**
     * Empty: this screen reads its values from its toggles, not from the publishers.
     */
    @Override
    public void updateDistance() {

    }

    @Override
    public void updateTemperature() {

    }

    @Override
    public void updateTimeFormat() {

    }
}
