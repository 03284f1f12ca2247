/*
 * Shows ReCharge records as rows with pay date, amount followed by a unit suffix, and a status
 * label whose text and color depend on the record's status string. The card id text is cleared on
 * every bind and never filled. Rows have no click handling, and because the list is held by
 * reference, a caller that changes it must notify the adapter.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.ReCharge;

import java.util.List;

public class ReChargeAdapter extends RecyclerView.Adapter<ReChargeAdapter.ViewHolder> {

    List<ReCharge> reChargeList;

    public ReChargeAdapter(List<ReCharge> list) {
        this.reChargeList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myview = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(myview);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_time.setText(reChargeList.get(position).getPaydate());
        // Cleared on each bind so a recycled holder never shows text left over from an earlier
        // row.
        holder.tv_card_id.setText("");
        // The amount is joined as given, so an amount of "100" shows as "100(元)".
        holder.tv_je.setText(reChargeList.get(position).getAmount() + "(元)");
        // Seven status strings are matched exactly: 0, 1, 2, 3, 4, 5 and 10. Three colors are
        // used: one for 1, one shared by 2, 4 and 5, and one shared by 0, 3 and 10. Any other
        // status leaves the text and color that the recycled holder last had.
        if (reChargeList.get(position).getStatus().equals("0")) {
            holder.tv_status.setText("未提交");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        } else if (reChargeList.get(position).getStatus().equals("1")) {
            holder.tv_status.setText("充值成功");
            holder.tv_status.setTextColor(Color.parseColor("#FF00AC2D"));

        } else if (reChargeList.get(position).getStatus().equals("2")) {
            holder.tv_status.setText("充值失败");
            holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
        } else if (reChargeList.get(position).getStatus().equals("3")) {
            holder.tv_status.setText("充值中");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        } else if (reChargeList.get(position).getStatus().equals("4")) {
            holder.tv_status.setText("订单异常");
            holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
        } else if (reChargeList.get(position).getStatus().equals("5")) {
            holder.tv_status.setText("订单冲正");
            holder.tv_status.setTextColor(Color.parseColor("#FFFF3838"));
        } else if (reChargeList.get(position).getStatus().equals("10")) {
            holder.tv_status.setText("预约充值");
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }

    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list shows nothing.
        return reChargeList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_time;
        TextView tv_card_id;
        TextView tv_je;
        TextView tv_status;

        public ViewHolder(View myView) {
            super(myView);

            tv_time = (TextView) myView.findViewById(R.id.tv_time);
            tv_card_id = (TextView) myView.findViewById(R.id.tv_card_id);
            tv_je = (TextView) myView.findViewById(R.id.tv_je);
            tv_status = (TextView) myView.findViewById(R.id.tv_status);
        }
    }


}
