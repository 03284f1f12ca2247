/*
 * Renders settlement records as RecyclerView rows, derives a status label and colour from two
 * status codes, and reports taps through OnGatheringCenterListener. onBindViewHolder fills the
 * text fields and then picks the status. status_ok decides first, and the payment status field
 * decides only when status_ok is neither "00" nor "01". The chosen label is also written back into
 * the record with setStatusName, so code holding the same list can read the status text once the
 * row has been bound. setOnGatheringCenterListener must set the listener before any tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.GatheringCenter;

import java.util.List;

public class GatheringCenterAdapter extends RecyclerView.Adapter<GatheringCenterAdapter.ViewHolder> {

    OnGatheringCenterListener onGatheringCenterListener;
    List<GatheringCenter> list;

    public GatheringCenterAdapter(List<GatheringCenter> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_gathering_center_tiem, parent, false);

        return new GatheringCenterAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.tv_name.setText(list.get(position).getPoster_name());
        holder.tv_price.setText(list.get(position).getJs_price());
        // The record count gets a suffix, so 3 shows as "3笔".
        holder.tv_number2.setText(list.get(position).getRecord() + "笔");
        holder.tv_gathering_time1.setText("约定支付日：" + list.get(position).getAgree_date());
        holder.tv_gathering_time2.setText("结算发起日：" + list.get(position).getCdate());


        // status_ok is compared by calling equals on the value itself, so it must not be null; the
        // same applies to status in the inner branch.
        String status_ok = list.get(position).getStatus_ok();
        // For "00" and "01" the payment status field is never read.
        if (status_ok.equals("00")) {
            holder.tv_status.setText("托运拒绝");
            // The label reaches the record only when the row is bound, so records never scrolled
            // into view keep whatever statusName they already had.
            list.get(position).setStatusName("托运拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
        } else if (status_ok.equals("01")) {
            holder.tv_status.setText("等待托运确认");
            list.get(position).setStatusName("等待托运确认");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        } else {
            //支付状态
            String status = list.get(position).getStatus();
            // Any status other than "1", "2" or "3" falls to the last branch. Every branch sets
            // both text and colour, so a recycled row always gets a fresh label.
            if (status.equals("1")) {
                holder.tv_status.setText("支付完成");
                holder.tv_status.setTextColor(Color.parseColor("#FF00AC2D"));
                list.get(position).setStatusName("支付完成");
            } else if (status.equals("2")) {
                holder.tv_status.setText("支付失败");
                list.get(position).setStatusName("支付失败");
                holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
            } else if (status.equals("3")) {
                holder.tv_status.setText("支付中");
                list.get(position).setStatusName("支付中");
                holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
            } else {
                holder.tv_status.setText("达成结算");
                list.get(position).setStatusName("达成结算");
                holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
            }
        }


        // The button and the row both call search with the position captured at bind time. The
        // listener is read when tapped and must be set by then.
        holder.btn_ck.setOnClickListener(view -> {
            onGatheringCenterListener.search(position);
        });
        holder.rl.setOnClickListener(view -> {
            onGatheringCenterListener.search(position);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_number2;
        private TextView tv_gathering_time1;
        private TextView tv_gathering_time2;
        private TextView tv_status;
        private Button btn_ck;
        private RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_number2 = itemView.findViewById(R.id.tv_number2);
            tv_gathering_time1 = itemView.findViewById(R.id.tv_gathering_time1);
            tv_gathering_time2 = itemView.findViewById(R.id.tv_gathering_time2);
            tv_status = itemView.findViewById(R.id.tv_status);
            btn_ck = itemView.findViewById(R.id.btn_ck);
            rl = itemView.findViewById(R.id.rl);
        }
    }

    public interface OnGatheringCenterListener {
        void search(int position);
    }

    /**
     * Sets the one listener shared by every row; calling it again replaces the previous one.
     */
    public void setOnGatheringCenterListener(OnGatheringCenterListener onGatheringCenterListener) {
        this.onGatheringCenterListener = onGatheringCenterListener;
    }
}
