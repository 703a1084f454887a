/*
 * Screen for managing saved locations: it lists the addresses stored through Preference, toggles
 * use of the current location, switches into a delete mode, and opens SearchLocationActivity to
 * add more. Each change to the list or the toggle sets addressListBeChanged, broadcasts a widget
 * update and restarts the notification service when the second-notification setting is on. Picking
 * a row returns RESULT_OK with its formatted address, while leaving through back returns RESULT_OK
 * only if something changed. Back is refused with a toast when no address is saved and the current
 * location is off.
 */
package com.dorvilix.auto.weather.forecast.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.adapters.AdapterMyLocation;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.service.NotificationService;
import com.dorvilix.auto.weather.forecast.utils.Advertisements;
import com.dorvilix.auto.weather.forecast.weather.Const;
import com.dorvilix.auto.weather.forecast.weather.ItemClickListener;
import com.dorvilix.auto.weather.forecast.widgets.WidgetsProvider;

import java.util.ArrayList;

public class MyLocationActivity extends BaseActivity implements AdapterMyLocation.DeleteListener, ItemClickListener {
    private ImageView ivEditLocation;

    private RecyclerView rvMyLocation;
    private LinearLayout llAddLocation;

    private AdapterMyLocation adapterMyLocation;
    private ToggleButton tgCurrentLocation;

    Toolbar toolbarEdit;

    /**
     * Set by the toggle, a successful add and a delete; it decides whether the result carries
     * KEY_ADDRESS_LIST_BE_CHANGED.
     */
    private boolean addressListBeChanged = false;
    /**
     * Shared with the adapter; after an add it is reloaded from Preference rather than edited in
     * place.
     */
    private ArrayList<Address> arrAddress = new ArrayList<>();

    private boolean isCurrentLocation = false;
    /**
     * Holds the first saved address at start and is read only by checkAndRefreshNotification.
     */
    private Address firstAddress;
    private LinearLayout llBannerBottonEdit;
    /**
     * When true, the adapter is built in delete mode and the edit icon shows a check mark.
     */
    private boolean isDelete = false;

    /**
     * Lets back() run onBack once per activity instance; later calls do nothing.
     */
    boolean isOneTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_location);
        init();

        loadAdvertisements();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadAdvertisements() {
        Advertisements.addBannerAdsToContainer(this, llBannerBottonEdit, Const.BANNER_ADS_OTHERS);
    }

    private void init() {
        // A null or empty stored list both lead to a fresh empty list, so arrAddress is not null
        // after this step.
        if (Preference.getAndress(this) != null && Preference.getAndress(this).size() != 0) {
            arrAddress = Preference.getAndress(this);
        } else {
            arrAddress = new ArrayList<>();
        }
        if (arrAddress.size() > 0) {
            firstAddress = arrAddress.get(0);
        }
        toolbarEdit = findViewById(R.id.toolbar_edit);
        llBannerBottonEdit = findViewById(R.id.ll_banner_edit);
        llAddLocation = findViewById(R.id.ll_add_location);
        tgCurrentLocation = findViewById(R.id.tg_current_location);
        ivEditLocation = findViewById(R.id.iv_edit_location);
        rvMyLocation = findViewById(R.id.rv_my_location);

        adapterMyLocation = new AdapterMyLocation(this, arrAddress, isDelete, this, this);
        rvMyLocation.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvMyLocation.setItemAnimator(new DefaultItemAnimator());
        rvMyLocation.setAdapter(adapterMyLocation);
        adapterMyLocation.notifyDataSetChanged();

        toolbarEdit.setNavigationIcon(R.drawable.ic_back);
        // KEY_CURRENT_LOCATION stores whether the current location is used; the listener is
        // attached after setChecked, so restoring the saved state does not mark the list as
        // changed.
        isCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getContext());
        tgCurrentLocation.setChecked(isCurrentLocation);
        tgCurrentLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addressListBeChanged = true;

                if (isChecked) {
                    PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", true, getContext());
                    isCurrentLocation = true;


                } else {
                    PreferenceHelper.saveBooleanSPR("KEY_CURRENT_LOCATION", false, getContext());
                    isCurrentLocation = false;
                }
                updateWidget();
                refreshNotification();
            }
        });

        toolbarEdit.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        ivEditLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editLocation();
            }
        });
        llAddLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 115 is matched in onActivityResult; the search screen sets
                // RESULT_OK only when it stored a new address.
                startActivityForResult(new Intent(MyLocationActivity.this, SearchLocationActivity.class), 115);
            }
        });

        // The edit button is hidden when nothing is stored, since there is nothing to delete.
        if (Preference.getAndress(this) != null && Preference.getAndress(this).size() != 0) {
            ivEditLocation.setVisibility(View.VISIBLE);
        } else {
            ivEditLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public synchronized void back() {
        if (isOneTime) {
            isOneTime = false;
            onBack();
        } else {
            //Nothing
        }
    }

    private void onBack() {
        // Re-read from preferences into a local that shadows the field of the same name.
        boolean isCurrentLocation = PreferenceHelper.getBooleanSPR("KEY_CURRENT_LOCATION", getContext());
        if ((Preference.getAndress(getContext()) != null && Preference.getAndress(getContext()).size() != 0) || isCurrentLocation) {

            Intent intent = new Intent();
            // Without changes the caller gets RESULT_CANCELED and no extra.
            if (addressListBeChanged == true) {
                setResult(RESULT_OK, intent);
                intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
            } else {
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        } else {
            Toast.makeText(getContext(), getString(R.string.txt_detele_back), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed add reloads the list; a cancelled or duplicate search leaves everything
        // untouched.
        if (resultCode == RESULT_OK && requestCode == 115) {
            addressListBeChanged = true;
            if (Preference.getAndress(this) != null && Preference.getAndress(this).size() != 0) {
                arrAddress = Preference.getAndress(this);
            } else {
                arrAddress = new ArrayList<>();
            }

            // A new adapter replaces the old one because arrAddress now refers to a different
            // list; it is built outside delete mode, matching the edit icon set below.
            adapterMyLocation = new AdapterMyLocation(this, arrAddress, false, this, this);
            rvMyLocation .setAdapter(adapterMyLocation);
            adapterMyLocation.notifyDataSetChanged();
            ivEditLocation.setImageResource(R.drawable.ic_edit);

            if (Preference.getAndress(this) != null && Preference.getAndress(this).size() != 0) {
                ivEditLocation.setVisibility(View.VISIBLE);
            } else {
                ivEditLocation.setVisibility(View.GONE);
            }

            updateWidget();
            refreshNotification();
        }
    }


    //Khong su dung?
    private void checkAndRefreshNotification() {
        // Acts only when the current location is off: it refreshes when a first address appears,
        // when the first address still matches by formatted text, or when the list is empty.
        if (isCurrentLocation == false) {
            if (firstAddress == null) {
                if ((!arrAddress.isEmpty())) {
                    firstAddress = arrAddress.get(0);

                    //Cap nhap notification
                    refreshNotification();
                }
            } else if (!arrAddress.isEmpty()) {
                if ((firstAddress.getFormatted_address()).equals(arrAddress.get(0).getFormatted_address())) {

                    firstAddress = arrAddress.get(0);
                    //Cap nhap notification
                    refreshNotification();

                }
            }
            if (arrAddress.isEmpty() == true) {

                //Cap nhap notification
                refreshNotification();
            }
        } else {
            return;
        }
    }

    /**
     * Starts NotificationService only when KEY_NOTIFICATION_SECOND is true; otherwise nothing
     * happens.
     */
    private void refreshNotification() {
        if (PreferenceHelper.getBooleanSPR("KEY_NOTIFICATION_SECOND", this) == true) {
            startService(new Intent(this, NotificationService.class));
        }

    }

    private void updateWidget() {
        // An explicit broadcast to WidgetsProvider with its update action asks the widgets to
        // update for the new location settings.
        Intent intent = new Intent(this, WidgetsProvider.class);
        intent.setAction("tohsoft.com.widgetsexample.intent.action.ACTION_UPDATE");
        sendBroadcast(intent);

    }


    /**
     * Flips between normal and delete mode and rebuilds the adapter, because the mode is given to
     * the adapter at construction.
     */
    private void editLocation() {
        //Check xem nhap vao nut edit hay delete
        if (isDelete == true) {
            isDelete = false;

            //chuyen sang che do sua
            ivEditLocation.setImageResource(R.drawable.ic_edit);

        } else {
            isDelete = true;
            //chuyen sang che do xoa
            ivEditLocation.setImageResource(R.drawable.ic_check);
        }
        adapterMyLocation = new AdapterMyLocation(this, arrAddress, isDelete, this, this);
        rvMyLocation.setAdapter(adapterMyLocation);
        adapterMyLocation.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view, int position, boolean isLongClick) {
        switch (view.getId()) {
            // Tapping a row returns RESULT_OK with that row's formatted address; the changed-flag
            // extra is added only if the list or the toggle changed earlier.
            case R.id.ll_my_location:
                Intent intent = new Intent();
                if (addressListBeChanged == true) {
                    intent.putExtra("KEY_ADDRESS_LIST_BE_CHANGED", "KEY_ADDRESS_LIST_BE_CHANGED");
                }
                intent.putExtra("KEY_FORMATTED_ADDRESS", arrAddress.get(position).getFormatted_address());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onDelete() {

        // Runs as the adapter's delete listener; the size checked below is that of the list handed
        // to the adapter.
        addressListBeChanged = true;

        if (arrAddress.size() == 0) {
            ivEditLocation.setVisibility(View.GONE);
        } else {
            ivEditLocation.setVisibility(View.VISIBLE);
        }

        updateWidget();
        refreshNotification();
    }
}
