package com.dorvilix.auto.weather.forecast.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvilix.auto.weather.forecast.R;
import com.dorvilix.auto.weather.forecast.database.Preference;
import com.dorvilix.auto.weather.forecast.models.Location.Address;
import com.dorvilix.auto.weather.forecast.weather.ItemClickListener;

import java.util.ArrayList;

/**
 * The saved places. A tap on a row goes to the ItemClickListener; in delete mode each row has a
 * delete control that removes the place from storage and from the list.
 */
public class AdapterMyLocation extends RecyclerView.Adapter<AdapterMyLocation.ViewHolder> {
    private final Context context;
    private final ArrayList<Address> addresses;
    private final boolean isDelete;
    private final ItemClickListener itemClickListener;
    private final DeleteListener deleteListener;

    public interface DeleteListener {
        void onDelete();
    }

    public AdapterMyLocation(Context context, ArrayList<Address> addresses, boolean isDelete,
                             ItemClickListener itemClickListener, DeleteListener deleteListener) {
        this.context = context;
        this.addresses = addresses;
        this.isDelete = isDelete;
        this.itemClickListener = itemClickListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_location, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvAddress.setText(addresses.get(position).getFormatted_address());
        holder.tvDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        holder.llMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onClick(view, holder.getAdapterPosition(), false);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = holder.getAdapterPosition();
                Preference.deleteAddress(context, addresses.remove(index));
                notifyItemRemoved(index);
                deleteListener.onDelete();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final View llMyLocation;
        final TextView tvAddress;
        final View tvDelete;

        ViewHolder(View itemView) {
            super(itemView);
            llMyLocation = itemView.findViewById(R.id.ll_my_location);
            tvAddress = itemView.findViewById(R.id.tv_my_location);
            tvDelete = itemView.findViewById(R.id.tv_delete_location);
        }
    }
}
