/*
 * Lists drivers for an order as selectable rows. Each row shows name plus vehicle type, an
 * optional remark, a status label from the driver's status code, price, date, and a radio image
 * from the checked flag. onBindViewHolder maps the status code to a label; for status "1" it marks
 * the record checked in the list before choosing the radio image, so such a driver shows as
 * selected once bound. Row taps go to OnDriverItemSelectListener with the bound position, and
 * selectDriver must set that listener before the first tap. Glide uses the context saved in
 * onCreateViewHolder during binding.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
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
import com.beldalia.android.cloudlogistics.bean.Drivers;

import java.util.List;

public class MyReceivingDriverAdaper extends RecyclerView.Adapter<MyReceivingDriverAdaper.ViewHolder> {
    Context context;
    List<Drivers> list;
    OnDriverItemSelectListener onDriverItemSelectListener;

    public MyReceivingDriverAdaper(List<Drivers> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_my_receiving_driver_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Name and vehicle type are joined as "name(type)".
        holder.name.setText(list.get(position).getDriver_name() + "(" + list.get(position).getCar_type() + ")");
        // The remark view is hidden for both null and empty remarks, so the row collapses instead
        // of showing a blank line.
        if (list.get(position).getRemark() != null && !list.get(position).getRemark().equals("")) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(list.get(position).getRemark());
        } else {
            holder.remark.setVisibility(View.GONE);
        }
        // A status outside "-2", "-1", "0", "2" and "1" keeps this empty label. getStatus is
        // compared by calling equals on its value, so it must not be null.
        String targetStr = "";
        if (list.get(position).getStatus().equals("-2")) {
            targetStr = "已拒绝";
        } else if (list.get(position).getStatus().equals("-1")) {
            targetStr = "已取消";
        } else if (list.get(position).getStatus().equals("0")) {
            targetStr = "未报价";
        } else if (list.get(position).getStatus().equals("2")) {
            targetStr = "已报价";
        } else if (list.get(position).getStatus().equals("1")) {
            // The checked flag is set here but never cleared in this adapter. Status "1" forces
            // the selection on, while other rows keep whatever flag the list already holds.
            list.get(position).setChecked(true);
            targetStr = "接单成功";
        }

        // Runs after the status check, so a status-"1" driver gets the checked image on its first
        // bind.
        if (list.get(position).isChecked()) {
            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);
        } else {
            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }

        holder.status.setText(targetStr);
        holder.price.setText(list.get(position).getPrice());
        holder.cdate.setText(list.get(position).getCdate());

        // The position is the one captured at bind time, and the listener is read only when the
        // row is tapped.
        holder.ll.setOnClickListener(v -> {
            onDriverItemSelectListener.select(position);
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once when its layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll;
        ImageView iv_radio;
        TextView name;
        TextView status;
        TextView price;
        TextView cdate;
        TextView remark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            iv_radio = itemView.findViewById(R.id.iv_radio);
            name = itemView.findViewById(R.id.name);
            status = itemView.findViewById(R.id.status);
            price = itemView.findViewById(R.id.price);
            cdate = itemView.findViewById(R.id.cdate);
            remark = itemView.findViewById(R.id.remark);
        }
    }

    public interface OnDriverItemSelectListener {
        void select(int position);
    }

    /**
     * Stores the single listener for all rows, replacing any earlier one.
     */
    public void selectDriver(OnDriverItemSelectListener onDriverItemSelectListener) {
        this.onDriverItemSelectListener = onDriverItemSelectListener;
    }
}
