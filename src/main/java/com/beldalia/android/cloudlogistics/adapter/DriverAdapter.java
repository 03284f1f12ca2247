/*
 * Shows a list of Driver names, each with a radio image chosen from the item's checked flag, and
 * reports row taps by position to the TypeListener given to clickType. The image is only redrawn
 * when a row is rebound, so a changed checked flag shows only after the adapter is notified. add
 * appends one driver and notifies the insertion itself.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Driver;

import java.util.List;

public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.ViewHolder> {
    List<Driver> list;
    TypeListener typeListener;
    Context context;

    public DriverAdapter(List<Driver> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored here for Glide in onBindViewHolder. RecyclerView creates a holder before binding
        // it, so this is set by the time of the first bind.
        context=parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_driver_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        holder.tv_typename.setText(list.get(position).getDriver_name());

        Log.i("---------", "onBindViewHolder: "+list.get(position).getDriver_name());

        // Both branches load an image, so a recycled holder never keeps the other state.
        if (list.get(position).isChecked()){
            Glide.with(context).load(R.mipmap.radio_f_true).into(holder.iv_radio);
        }else {
            Glide.with(context).load(R.mipmap.radio_f_false).into(holder.iv_radio);
        }
        holder.ll_driver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeListener.click(position);
            }
        });
    }

    /**
     * Appends to the shared list and notifies the new last index. For example, a list of 3 grows
     * to 4 and index 3 is reported, so existing rows are not rebound.
     */
    public void add(Driver driver) {
        list.add(driver);
        Log.i("----notify----", "start ");
        notifyItemInserted(list.size() - 1);
        Log.i("----notify----", "end ");
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_driver;
        ImageView iv_radio;
        TextView tv_typename;
        public ViewHolder(@NonNull View v) {
            super(v);
            ll_driver=v.findViewById(R.id.ll_driver);
            iv_radio=v.findViewById(R.id.iv_radio);
            tv_typename=v.findViewById(R.id.tv_typename);
        }
    }

    public interface TypeListener{
        void click(int position);
    }

    /**
     * Must be called before the first tap, as onClick calls the listener without a check.
     */
    public void clickType(TypeListener typeListener) {
        this.typeListener = typeListener;
    }
}
