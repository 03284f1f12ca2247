/*
 * Lists PayingAgent records as rows showing a company name, a colored status label, a price and a
 * date, with one search button per row. onBindViewHolder maps the status codes 0, 1, 2 and -1 to a
 * label and a color. The button reports the row position through OnPayingSearchListener, which
 * must be registered before a tap.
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
import com.beldalia.android.cloudlogistics.bean.PayingAgent;

import java.util.List;

public class PayingAgentAdapter extends RecyclerView.Adapter<PayingAgentAdapter.ViewHolder> {
    OnPayingSearchListener onPayingSearchListener;
    /**
     * Held by reference; the adapter reads it at bind time and never changes it.
     */
    List<PayingAgent> list;

    public interface OnPayingSearchListener{
        void search(int pos);
    }

    public PayingAgentAdapter(List<PayingAgent> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_paying_agent_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        //公司名称
        holder.tv_company_name.setText(list.get(position).getNet_name());
        //status状态   0：待确认(字体颜色#FF007BFF);1:支付成功(字体颜色#FF00AC2D); 2支付中(字体颜色#FF007BFF);  -1：代付被拒(字体颜色#FFFF3838);
        if(list.get(position).getStatus().equals("0")){
            // getStatus is read again for each comparison and must return a non-null value, since
            // every test calls equals on it.
            holder.tv_status.setText("代付待确认");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(list.get(position).getStatus().equals("1")){
            holder.tv_status.setText("支付成功");
            holder.tv_status.setTextColor(Color.parseColor("#FF00AC2D"));
        }else if(list.get(position).getStatus().equals("2")){
            holder.tv_status.setText("支付中");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(list.get(position).getStatus().equals("-1")){
            holder.tv_status.setText("代付被拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
        }
        //金额
        holder.tv_price.setText(list.get(position).getPrice());
        //日期
        holder.tv_time.setText(list.get(position).getCdate());

        // The handler captures the position from this binding and reads the listener field at tap
        // time.
        holder.btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayingSearchListener.search(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_company_name,tv_status,tv_price,tv_time;
        Button btn_search;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_time = itemView.findViewById(R.id.tv_time);
            btn_search = itemView.findViewById(R.id.btn_search);
        }
    }

    /**
     * Replaces any earlier listener; rows that are already bound use the new one.
     */
    public void setOnPayingSearchListener(OnPayingSearchListener onPayingSearchListener){
        this.onPayingSearchListener = onPayingSearchListener;
    }

}
