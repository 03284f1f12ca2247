/*
 * Binds a list of Claim items to rows and, from the from string, picks which party's name is shown
 * and which of two action buttons appears for each pair of status_claim and status codes. Taps on
 * the row, btn_change and btn_ck are reported as the row's position to the OnClaimClicked given to
 * setOnClaimClicked. That callback has to be set before the first tap, because the listeners call
 * it without a null check. The list is kept by reference, so changes to it show only after the
 * adapter is notified.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Claim;

import java.util.List;

public class ClaimAdapter extends RecyclerView.Adapter<ClaimAdapter.ViewHolder> {
    /**
     * Kept by reference; getItemCount and every bind read it directly.
     */
    List<Claim> list;
    OnClaimClicked onClaimClicked;
    /**
     * Only the exact value "cy" selects the poster view. Any other value selects the payer view,
     * and null would throw on the equals call in onBindViewHolder.
     */
    String from;

    public ClaimAdapter(List<Claim> list,String from) {
        this.list = list;
        this.from = from;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cliam_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Claim claim=list.get(position);

        // Both buttons are hidden first because holders are recycled. Otherwise a button made
        // visible for an earlier item would stay on a row whose codes show none. The branches
        // below only ever turn one back on.
        holder.btn_ck.setVisibility(View.GONE);
        holder.btn_change.setVisibility(View.GONE);
        if (from.equals("cy")){
            holder.tv_name.setText(claim.getPoster_name());
            // getStatus_claim and getStatus must not be null, as equals is called on them.
            // Example: status_claim "11" with status "3" shows btn_change labelled "继续支付", while
            // status "1" or "2" leaves both buttons hidden.
            if (claim.getStatus_claim().equals("00")){

            }else if (claim.getStatus_claim().equals("01")){
                holder.btn_change.setVisibility(View.VISIBLE);
                holder.btn_change.setText("确认");
            }else if (claim.getStatus_claim().equals("11")){
                if (claim.getStatus().equals("0")){
                    holder.btn_change.setVisibility(View.VISIBLE);
                    holder.btn_change.setText("支付");
                }else if (claim.getStatus().equals("1")){

                }else if (claim.getStatus().equals("2")){

                }else if (claim.getStatus().equals("3")){
                    holder.btn_change.setVisibility(View.VISIBLE);
                    holder.btn_change.setText("继续支付");
                }

            }


        }else {
            // In this view only status_claim "00" shows btn_change, and only "11" with status "1"
            // shows btn_ck. Every other pair of codes leaves both buttons hidden.
            holder.tv_name.setText(claim.getPayer_name());

            if (claim.getStatus_claim().equals("00")){
                holder.btn_change.setVisibility(View.VISIBLE);
                holder.btn_change.setText("修改赔付");

            }else if (claim.getStatus_claim().equals("01")){

            }else if (claim.getStatus_claim().equals("11")){
                if (claim.getStatus().equals("0")){

                }else if (claim.getStatus().equals("1")){
                    holder.btn_ck.setVisibility(View.VISIBLE);
                    holder.btn_ck.setText("查看支付");
                }else if (claim.getStatus().equals("2")){

                }else if (claim.getStatus().equals("3")){

                }

            }

        }
        holder.tv_status.setText(claim.getStatus_name());
        holder.tv_price.setText(claim.getPrice());
        holder.tv_time.setText(claim.getCtime());

        // Listeners are replaced on every bind so a recycled holder reports the position passed to
        // this bind. A hidden button keeps its listener but cannot be tapped while it is GONE.
        holder.btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClaimClicked.clickChangeStatus(position);
            }
        });
        holder.btn_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClaimClicked.viewPayment(position);
            }
        });
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClaimClicked.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Each method receives the adapter position of the tapped row.
     */
    public interface OnClaimClicked{
        void click(int position);
        void viewPayment(int position);
        void clickChangeStatus(int position);

    }
    public void setOnClaimClicked(OnClaimClicked onClaimClicked) {
        this.onClaimClicked = onClaimClicked;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_status;
        TextView tv_price;
        TextView tv_time;
        Button btn_ck;
        Button btn_change;
        RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_time=itemView.findViewById(R.id.tv_time);
            btn_ck=itemView.findViewById(R.id.btn_ck);
            btn_change=itemView.findViewById(R.id.btn_change);
            rl=itemView.findViewById(R.id.rl);

        }
    }
}
