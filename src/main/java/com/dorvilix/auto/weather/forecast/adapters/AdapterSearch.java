package com.dorvilix.auto.weather.forecast.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.weather.ItemClickListener;

import java.util.ArrayList;

/**
 * Places found by a search, one row each; a tap goes to the ItemClickListener.
 */
public class AdapterSearch extends BaseAdapter {
    private final Context context;
    private final ArrayList<Address> addresses;
    private final ItemClickListener itemClickListener;

    public AdapterSearch(Context context, ArrayList<Address> addresses, ItemClickListener itemClickListener) {
        this.context = context;
        this.addresses = addresses;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        ((TextView) view.findViewById(R.id.tv_item_search)).setText(addresses.get(position).getFormatted_address());
        view.findViewById(R.id.ll_item_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onClick(v, position, false);
            }
        });
        return view;
    }
}
