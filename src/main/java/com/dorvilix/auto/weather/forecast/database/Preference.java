package com.dorvilix.auto.weather.forecast.database;

import android.content.Context;

import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The user's saved places, in the order they were added; each gets its own id.
 */
public class Preference {
    private static final String KEY_ADDRESS_LIST = "KEY_ADDRESS_LIST";

    public static ArrayList<Address> getAndress(Context context) {
        ArrayList<Address> addresses = (ArrayList<Address>) PreferenceHelper.getObjectSPR(KEY_ADDRESS_LIST,
                new TypeToken<ArrayList<Address>>() {
                }.getType(), context);
        return addresses == null ? new ArrayList<Address>() : addresses;
    }

    public static void addDataBase(Context context, Address address) {
        ArrayList<Address> addresses = getAndress(context);
        int id = 0;
        for (Address saved : addresses) {
            id = Math.max(id, saved.getId());
        }
        address.setId(id + 1);
        addresses.add(address);
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }

    public static void deleteAddress(Context context, Address address) {
        ArrayList<Address> addresses = getAndress(context);
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId() == address.getId()) {
                addresses.remove(i);
                break;
            }
        }
        PreferenceHelper.saveObjectSPR(addresses, KEY_ADDRESS_LIST, context);
    }
}
