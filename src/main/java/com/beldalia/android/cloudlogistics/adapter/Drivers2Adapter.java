/*
 * Shows Hook items as driver rows with name, mobile, car number, car type, car height and
 * application date. Taps on btn_audit are reported by position to the HookAdapter given to doHook.
 * That callback is null until doHook is called, and onClick calls it without a check, so it must
 * be set before the first tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Hook;

import java.util.List;

public class Drivers2Adapter extends RecyclerView.Adapter<Drivers2Adapter.ViewHolder> {
    List<Hook> list2;
    HookAdapter hookAdapter;
    public Drivers2Adapter(List<Hook> list2) {
        this.list2 = list2;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_drivers2_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_name.setText(list2.get(position).getDriver_name());
        holder.tv_mobile.setText(list2.get(position).getDriver_mobile());
        holder.tv_car_num.setText(list2.get(position).getCar_num());
        holder.tv_car_type.setText(list2.get(position).getCar_type_name());
        // The height gets a "吨" suffix and the date a "申请日期：" prefix, so a height of "5" shows as
        // "5吨".
        holder.tv_car_height.setText(list2.get(position).getCar_height()+"吨");
        holder.tv_ctime.setText("申请日期："+list2.get(position).getCtime());

        // Replaced on each bind so a recycled holder reports the position passed to this bind.
        holder.btn_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hookAdapter.hook(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list2.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_mobile;
        TextView tv_car_num;
        TextView tv_car_type;
        TextView tv_car_height;
        TextView tv_ctime;

        Button btn_audit;
        public ViewHolder(@NonNull View v) {
            super(v);
            tv_name=v.findViewById(R.id.tv_name);
            tv_mobile=v.findViewById(R.id.tv_mobile);
            tv_car_num=v.findViewById(R.id.tv_car_num);
            tv_car_type=v.findViewById(R.id.tv_car_type);
            tv_car_height=v.findViewById(R.id.tv_car_height);
            tv_ctime=v.findViewById(R.id.tv_ctime);
            btn_audit=v.findViewById(R.id.btn_audit);
        }
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void doHook(HookAdapter hookAdapter) {
        this.hookAdapter = hookAdapter;
    }

    /**
     * The only callback; position is the adapter position of the tapped row.
     */
    public interface HookAdapter {
        void hook(int position);
    }
}
