/*
 * Requests the device's location from an IP lookup service, reading the API key from
 * PreferenceHelper and passing the undecoded response to the callback under CURRENT_LOCATION_IP.
 */
package com.dorvilix.auto.weather.forecast.network;

import android.content.Context;

import com.dorvilix.auto.weather.forecast.database.PreferenceHelper;

public class LocationHelper {
    private static final String REQUEST_TAG = "GET_ADDRESS_FROM_NETWORK";
    private RequestCallback requestCallback;
    private boolean getNewApiKey = false;
    private TaskType taskType = TaskType.CURRENT_LOCATION_IP;

    public LocationHelper(RequestCallback requestCallback) {
        this.requestCallback  = requestCallback;
    }

    public void getAddressFromNetwork(Context context){
        String apiKey = PreferenceHelper.getApiKeyFindLocation(context);
        // getNewApiKey is only ever false here, so an empty stored key means no request and no
        // callback at all.
        if(!apiKey.isEmpty() ||getNewApiKey){
            VolleyNetworkService volleyNetworkService = new VolleyNetworkService();
            String url = NetworkServices.getAddressFromNetwork(apiKey);
            volleyNetworkService.getResponseNoDecodeFromRequestGet(url, REQUEST_TAG, true, requestCallback, taskType);
        }
    }

}
