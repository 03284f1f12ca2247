/*
 * Shows a list of Drivers records in a RecyclerView, one inflated row per entry, and forwards taps
 * to a DriversDetail callback. onCreateViewHolder inflates the row layout and caches its child
 * views in a ViewHolder. onBindViewHolder copies one record's fields into those views and attaches
 * the click handlers. getItemCount takes the row count from the backing list. The list passed to
 * the constructor is held by reference, so callers that change it must notify the adapter
 * themselves.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Drivers;

import java.util.List;

public class DriversAdapter extends RecyclerView.Adapter<DriversAdapter.ViewHolder> {

    /**
     * Backing data; each row index maps directly to the same index in this list.
     */
    List<Drivers> list;
    DriversDetail driversDetail;
    Context context;

    public DriversAdapter(List<Drivers> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_drivers_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {


        // Each field is read from the record at the bound position with no per-row caching, so a
        // rebind always shows the list's current contents.
        holder.tv_name.setText(list.get(position).getDriver_name());
        holder.tv_mobile.setText(list.get(position).getDriver_mobile());
        holder.tv_car_num.setText(list.get(position).getCar_num());
        holder.tv_car_type.setText(list.get(position).getCar_type());
        // Capacity is shown as the raw value followed by a unit suffix, so a value of 5 displays
        // as "5吨".
        holder.tv_car_height.setText(list.get(position).getCar_height() + "吨");
        holder.tv_district.setText("位置：" + list.get(position).getDistrict());
        holder.tv_ctime.setText(list.get(position).getCtime());

        // The row container and the button both report the position captured when the row was
        // bound. The callback is read at tap time, so detail must have registered one by then, or
        // the call fails with a NullPointerException.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driversDetail.detail(position);
            }
        });
        holder.bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driversDetail.detail(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does not look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_mobile;
        TextView tv_car_num;
        TextView tv_car_type;
        TextView tv_car_height;
        TextView tv_district;
        TextView tv_ctime;
        Button bt;
        RelativeLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_car_num = itemView.findViewById(R.id.tv_car_num);
            tv_car_type = itemView.findViewById(R.id.tv_car_type);
            tv_car_height = itemView.findViewById(R.id.tv_car_height);
            tv_district = itemView.findViewById(R.id.tv_district);
            tv_ctime = itemView.findViewById(R.id.tv_ctime);
            bt = itemView.findViewById(R.id.bt);
        }
    }

    /**
     * Registers the single callback used by both tap targets; a later call replaces the earlier
     * one.
     */
    public void detail(DriversDetail driversDetail) {
        this.driversDetail = driversDetail;
    }

    public interface DriversDetail {

        void detail(int position);
    }
}
