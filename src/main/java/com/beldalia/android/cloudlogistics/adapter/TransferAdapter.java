/*
 * Lists TransFer records as rows showing amount, id, a coloured status label and creation time,
 * and forwards a row tap to its host with that row's position. The list is held by reference, and
 * the host supplies the tap handler through setOnTransferClicked before any row can be tapped.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.TransFer;

import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder> {
    List<TransFer> list;
    /**
     * Holds only the most recently inflated row; each onCreateViewHolder call overwrites it, and
     * binding uses the holder's own views instead of this field.
     */
    View view;
    OnTransferClicked onTransferClicked;
    public class ViewHolder extends RecyclerView.ViewHolder {
           private TextView amount;
           private TextView tv_id;
           private TextView status;
           private TextView time;
           private LinearLayout ll;
            public ViewHolder(View view) {
                super(view);
                amount = (TextView) view.findViewById(R.id.amount);
                tv_id = (TextView) view.findViewById(R.id.tv_id);
                status = (TextView) view.findViewById(R.id.status);
                time = (TextView) view.findViewById(R.id.time);
                ll = (LinearLayout) view.findViewById(R.id.ll);
            }
        }

    public TransferAdapter(List<TransFer> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_transfer_list_tiem,parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TransFer transFer = list.get(position);
        holder.amount.setText(transFer.getAmount());
        holder.tv_id.setText(transFer.getId());
        // Status codes "0" to "3" each pick a fixed label; "0" and "1" share one colour while "2"
        // and "3" get their own. Any other code sets neither text nor colour, so the view keeps
        // whatever it showed before.
        if(transFer.getStatus().equals("0")){
            holder.status.setText("待转账");
            holder.status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(transFer.getStatus().equals("1")){
            holder.status.setText("转账中");
            holder.status.setTextColor(Color.parseColor("#FF007BFF"));
        }else if(transFer.getStatus().equals("2")){
            holder.status.setText("转账成功");
            holder.status.setTextColor(Color.parseColor("#FF00AC2D"));
        }else if(transFer.getStatus().equals("3")){
            holder.status.setText("转账失败");
            holder.status.setTextColor(Color.parseColor("#FFFF3838"));
        }
        holder.time.setText(transFer.getCtime());
        // The click forwards the position captured at bind time, so the host looks the record up
        // in the same list it passed to the constructor.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferClicked.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public interface OnTransferClicked{
        void click(int position);

    }

    public void setOnTransferClicked(TransferAdapter.OnTransferClicked onTransferClicked){
        this.onTransferClicked = onTransferClicked;
    }
}
