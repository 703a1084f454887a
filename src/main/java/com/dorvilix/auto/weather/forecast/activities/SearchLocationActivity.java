/*
 * Lets the user look up places by text and save one of them. Each text change and each tap on the
 * search button sends a GET request through VolleyNetworkService, with this activity as the
 * callback. onSuccess parses the reply with Gson into ResultSearch and, on the UI thread, swaps in
 * a new adapter over its results. Tapping a result stores it through Preference unless an address
 * with the same formatted text, ignoring case, is already saved, and then closes the screen. A
 * stored result sets RESULT_OK, which MyLocationActivity uses to reload its list.
 */
package com.dorvilix.auto.weather.forecast.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.adapters.AdapterSearch;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.models.Location.ResultSearch;
import com.dorvilix.auto.weather.forecast.network.NetworkServices;
import com.dorvilix.auto.weather.forecast.network.TaskType;
import com.dorvilix.auto.weather.forecast.network.VolleyNetworkService;
import com.dorvilix.auto.weather.forecast.utils.Utils;
import com.dorvilix.auto.weather.forecast.weather.ItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SearchLocationActivity extends BaseActivity implements ItemClickListener {
    private EditText etSearch;

    private AdapterSearch adapterSearch;
    private ListView lvSearchListView;
    /**
     * Replaced in full by each successful search; row positions from the adapter index into this
     * list.
     */
    private ArrayList<Address> arrSearchLocation = new ArrayList<>();
    /**
     * Tag sent with every search request.
     */
    private final static String REQUEST_TAG = "SEARCH_ADDRESS";
    private ImageView ivClose;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As in BaseActivity, the saved state is not forwarded.
        super.onCreate(null);
        setContentView(R.layout.activity_search_location);
        init();
    }

    private void init() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        ivClose = findViewById(R.id.iv_close);
        etSearch = findViewById(R.id.et_search_location);
        lvSearchListView = findViewById(R.id.lv_search_location);
        adapterSearch = new AdapterSearch(this, arrSearchLocation, this);
        lvSearchListView.setAdapter(adapterSearch);
        adapterSearch.notifyDataSetChanged();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon first clears a non-empty query and closes the screen only once
                // the field is already empty.
                if (etSearch.getText().toString().isEmpty()) {
                    finish();
                } else {
                    etSearch.setText("");
                }
            }
        });
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchValue = etSearch.getText().toString();
                if (!TextUtils.isEmpty(searchValue)) {
                    autocompleteLocationRequest(searchValue);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int before, int count) {
                // Reads the field rather than chars; clearing the text sends no request, so the
                // last results stay listed.
                String searchValue = etSearch.getText().toString();
                if (!TextUtils.isEmpty(searchValue)) {
                    autocompleteLocationRequest(searchValue);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void autocompleteLocationRequest(String mNewText) {
        // Without a connection a toast is shown and no request is made.
        if (Utils.isNetworkConnected(this)) {
            VolleyNetworkService volleyNetworkService = new VolleyNetworkService();
            // Uri.encode percent-escapes the query, so "New York" becomes "New%20York" before
            // NetworkServices builds the URL.
            String url = NetworkServices.searchAddress(Uri.encode(mNewText));
            volleyNetworkService.getResponseFromRequestGet(url, REQUEST_TAG, true, this, TaskType.LOCATION_REQUEST);
        } else {
            Toast.makeText(getContext(), getString(R.string.network), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public synchronized void back() {
        onBack();

    }


    private void onBack() {
        finish();
    }

    @Override
    public void onSuccess(TaskType TAG, String response) {
        super.onSuccess(TAG, response);
        // Only LOCATION_REQUEST replies are handled; other task types are ignored.
        if (TAG.equals(TaskType.LOCATION_REQUEST)) {
            final ResultSearch resultSearch = parseJsonResult(response);
            // A parse failure yields null and leaves the current list on screen.
            if (resultSearch != null) {
                // runOnUiThread makes sure the list and views are changed only on the UI thread,
                // whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        arrSearchLocation = resultSearch.getResults();
                        adapterSearch = new AdapterSearch(SearchLocationActivity.this, arrSearchLocation, SearchLocationActivity.this);
                        lvSearchListView.setAdapter(adapterSearch);
                        adapterSearch.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Any exception from Gson, such as malformed JSON, is printed and turned into a null result.
     */
    private ResultSearch parseJsonResult(String response) {
        ResultSearch resultSearch;
        try {
            Gson gson = new Gson();
            resultSearch = gson.fromJson(response, ResultSearch.class);
        } catch (Exception  e) {
            resultSearch = null;
            e.printStackTrace();
        }
        return resultSearch;
    }


    @Override
    public void onFailure(TaskType TAG, int code, String msg) {
        super.onFailure(TAG, code, msg);

    }

    @Override
    public void onClick(View v, int position, boolean isLongClick) {
        switch (v.getId()) {
            case R.id.ll_item_search:
                boolean checkAdress = false;
                // Scans the saved addresses and stops at the first whose formatted address equals
                // the tapped one, ignoring case; a saved "Hanoi" and a tapped "HANOI" give
                // checkAdress true, so nothing is added.
                if (Preference.getAndress(this) != null) {
                    for (int i = 0; i < Preference.getAndress(this).size(); i++) {
                        Address addressTemp = Preference.getAndress(this).get(i);
                        boolean checkFM = arrSearchLocation.get(position).getFormatted_address().equalsIgnoreCase(addressTemp.getFormatted_address());
                        // A saved entry whose formatted address is null never counts as a match.
                        checkAdress = (addressTemp.getFormatted_address() == null ? false : true) & checkFM;
                        if (checkAdress == true) {
                            break;
                        }
                    }
                }
                // A duplicate skips this block, so the screen closes without a result and the
                // caller sees RESULT_CANCELED.
                if (checkAdress == false) {

                    Preference.addDataBase(this, arrSearchLocation.get(position));
                    Intent i = new Intent();
                    setResult(RESULT_OK, i);
                    i.putExtra("KEY_ADD_ADDRESS_SEARCH", arrSearchLocation.get(position));

                }
                finish();
                break;
        }
    }

}
