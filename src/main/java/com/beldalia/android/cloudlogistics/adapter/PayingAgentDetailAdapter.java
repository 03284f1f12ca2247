/*
 * Shows the drivers under a paying-agent record as read-only rows of name, mobile number, amount
 * and payment state, with no click handling.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Driver;

import java.util.List;

public class PayingAgentDetailAdapter extends RecyclerView.Adapter<PayingAgentDetailAdapter.ViewHolder>{
    /**
     * Held by reference, not copied; changes appear after the caller notifies the adapter.
     */
    List<Driver> driverList;

    public PayingAgentDetailAdapter(List<Driver> driverList) {
        this.driverList = driverList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paying_agent_detail_activity_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_name.setText(driverList.get(position).getDriver_name());
        // Only status "1" reads as paid. Any other value, including unknown codes, shows 等待支付, so
        // every row gets a label. getStatus must not return null here.
        if(driverList.get(position).getStatus().equals("1")){
            holder.tv_status.setText("支付成功");
        }else{
            holder.tv_status.setText("等待支付");
        }
        // The amount and mobile number are shown as the stored strings, with no formatting.
        holder.tv_price.setText(driverList.get(position).getAmount());
        holder.tv_mobile.setText(driverList.get(position).getDriver_mobile());
    }

    @Override
    public int getItemCount() {
        return driverList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name,tv_mobile,tv_status,tv_price;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_mobile = itemView.findViewById(R.id.tv_mobile);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_price = itemView.findViewById(R.id.tv_price);
        }
    }
}
