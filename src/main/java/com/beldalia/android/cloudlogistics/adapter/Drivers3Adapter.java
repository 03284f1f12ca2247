/*
 * Shows Hook items as driver rows and turns d_status into a status label. Only for d_status "1"
 * does a toggle appear that, depending on status_often, calls addOftenDriver or cancelOftenDriver,
 * while btn_audit calls search for every row. All three calls go through the OnMyDriverClicked
 * given to setOnMyDriverClicked. That callback must be set before the first tap, because the
 * listeners call it without a check.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.graphics.Color;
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

public class Drivers3Adapter extends RecyclerView.Adapter<Drivers3Adapter.ViewHolder> {
    List<Hook> list3;
    OnMyDriverClicked onMyDriverClicked;
    public Drivers3Adapter(List<Hook> list3) {
        this.list3 = list3;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_drivers3_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // tv_cy and, a few lines below, tv_change_status are hidden at the start of each bind so a
        // recycled holder drops them. Only the d_status "1" branch shows them again.
        holder.tv_cy.setVisibility(View.GONE);
        holder.tv_name.setText(list3.get(position).getDriver_name());
        holder.tv_mobile.setText(list3.get(position).getDriver_mobile());
        holder.tv_car_num.setText(list3.get(position).getCar_num());
        holder.tv_car_type.setText(list3.get(position).getCar_type_name());
        holder.tv_car_height.setText(list3.get(position).getCar_height()+"吨");
        // Unlike Drivers2Adapter, the date comes from getCdate and carries a "挂接日期：" prefix.
        holder.tv_ctime.setText("挂接日期："+list3.get(position).getCdate());
        holder.tv_change_status.setVisibility(View.GONE);
        // status stays null for any d_status outside "0" to "6", and setText(null) leaves the
        // status empty. getD_status must not be null.
        String status=null;
        // Codes are compared in order and the first match wins. Every branch only sets the label,
        // except the "1" branch.
        if (list3.get(position).getD_status().equals("0")){
            status="未审核";
        }
        else if (list3.get(position).getD_status().equals("1")){
            status="审核通过";
            holder.tv_change_status.setVisibility(View.VISIBLE);
            // A null status_often, or any value other than "1", counts as not marked: the toggle
            // reads "设为常用" in red and calls addOftenDriver. Example: status_often "1" gives "取消常用"
            // in grey, shows tv_cy, and a tap calls cancelOftenDriver.
            if (list3.get(position).getStatus_often()!=null&&list3.get(position).getStatus_often().equals("1")){
                holder.tv_change_status.setText("取消常用");
                // parseColor reads #AARRGGBB here, so the FF prefix makes the colour fully opaque.
                holder.tv_change_status.setTextColor(Color.parseColor("#FF999999"));
                holder.tv_cy.setVisibility(View.VISIBLE);
                // The toggle's listener is set only in this branch. For other codes it keeps an
                // older listener, but a GONE view cannot be tapped.
                holder.tv_change_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMyDriverClicked.cancelOftenDriver(position);
                    }
                });
            }else {
                holder.tv_change_status.setText("设为常用");
                holder.tv_change_status.setTextColor(Color.parseColor("#FFDA5050"));
                holder.tv_change_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMyDriverClicked.addOftenDriver(position);
                    }
                });
            }


        }
        else if (list3.get(position).getD_status().equals("2")){
            status="审核未通过";
        }
        else if (list3.get(position).getD_status().equals("3")){
            status="信息未完善";
        }
        else if (list3.get(position).getD_status().equals("4")){
          status="账号已注销";
        }
        else if (list3.get(position).getD_status().equals("5")){
            status="账号已冻结";
        }
        else if (list3.get(position).getD_status().equals("6")){
            status="账号已封杀";
        }
        // Always overwritten, so a recycled holder never keeps a label from an earlier row.
        holder.tv_status.setText(status);


        // Attached for every d_status, unlike the toggle.
        holder.btn_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyDriverClicked.search(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list3.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_cy;
        TextView tv_name;
        TextView tv_mobile;
        TextView tv_change_status;
        TextView tv_car_num;
        TextView tv_car_type;
        TextView tv_car_height;
        TextView tv_ctime;
        TextView tv_status;
        Button btn_audit;

        public ViewHolder(@NonNull View v) {
            super(v);
            tv_cy=v.findViewById(R.id.tv_cy);
            tv_name=v.findViewById(R.id.tv_name);
            tv_mobile=v.findViewById(R.id.tv_mobile);
            tv_change_status=v.findViewById(R.id.tv_change_status);
            tv_car_num=v.findViewById(R.id.tv_car_num);
            tv_car_type=v.findViewById(R.id.tv_car_type);
            tv_car_height=v.findViewById(R.id.tv_car_height);
            tv_ctime=v.findViewById(R.id.tv_ctime);
            tv_status=v.findViewById(R.id.tv_status);
            btn_audit=v.findViewById(R.id.btn_audit);
        }
    }

    /**
     * Each method receives the adapter position of the tapped row.
     */
    public interface OnMyDriverClicked{
        void addOftenDriver(int position);
        void cancelOftenDriver(int position);
        void search(int position);
    }

    /**
     * Stores the callback, replacing any earlier one.
     */
    public void setOnMyDriverClicked(OnMyDriverClicked onMyDriverClicked) {
        this.onMyDriverClicked = onMyDriverClicked;
    }
}
