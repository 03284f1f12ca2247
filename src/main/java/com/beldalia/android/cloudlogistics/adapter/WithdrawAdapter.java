/*
 * Lists Withdraw records with time, bank account, requested amount, fee, credited amount and a
 * status label. It has no click handling; the list given to the constructor is read by reference
 * on every bind and count.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Withdraw;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_time, tv_card_id, tv_amount, tv_sxf, tv_dzje, tv_status;

        public ViewHolder(View view) {
            super(view);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_card_id = (TextView) view.findViewById(R.id.tv_card_id);
            tv_amount = (TextView) view.findViewById(R.id.tv_amount);
            tv_sxf = (TextView) view.findViewById(R.id.tv_sxf);
            tv_dzje = (TextView) view.findViewById(R.id.tv_dzje);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    List<Withdraw> withdrawList;

    public WithdrawAdapter(List<Withdraw> withdrawList) {
        this.withdrawList = withdrawList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.withdraw_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Withdraw withdraw = withdrawList.get(position);
        holder.tv_time.setText(withdraw.getCtime());

        holder.tv_card_id.setText(withdraw.getBank_accno());
        // The three amount strings are shown as returned, each with the same unit suffix appended;
        // no arithmetic links amount, fee and credited amount here.
        holder.tv_amount.setText(withdraw.getAmt()+"(元)");
        holder.tv_sxf.setText(withdraw.getFee()+"(元)");
        holder.tv_dzje.setText(withdraw.getReal_amt()+"(元)");
        // State codes map to fixed labels, with "9" and "10" sharing one label and "0" to "4" each
        // getting their own; any other code sets no text, so a recycled row keeps its last label.
        String status = withdraw.getState();
        if (status.equals("9")||status.equals("10")){
            holder.tv_status.setText("等待审核");
        }else if(status.equals("0")){
            holder.tv_status.setText("等待提现");
        }else if(status.equals("1")){
            holder.tv_status.setText("提现成功");
        }else if(status.equals("2")){
            holder.tv_status.setText("提现失败");
        }else if(status.equals("3")){
            holder.tv_status.setText("提现中（银行处理中）");
        }else if(status.equals("4")){
            holder.tv_status.setText("提现取消");
        }
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the shared list, so the host must notify the adapter after
        // changing that list.
        return withdrawList.size();
    }
}
