/*
 * RecyclerView adapter with one row per WaitSettlement, showing amount, poster name and record
 * count with a suffix. Each row's button reports the row's position to an OnItemSelectListener.
 * The list is kept by reference, so the owner changes it and notifies the adapter itself.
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
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;

import java.util.List;

public class AccountOpenAdapter extends RecyclerView.Adapter<AccountOpenAdapter.ViewHolder> {
    private List<WaitSettlement> list;
    /**
     * Holds the most recently inflated row view; every onCreateViewHolder call overwrites it.
     */
    View view;
    OnItemSelectListener onItemSelectListener;

    public AccountOpenAdapter(List<WaitSettlement> list){
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_account_open_tiem,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.amount.setText(list.get(position).getAmount());

        holder.poster_name.setText(list.get(position).getPoster_name());

        holder.record.setText(list.get(position).getRecord() + "笔");

        // The listener is called without a null check, so setOnItemSelectListener must run before
        // any button tap. The caller resolves the item from its own list using the bound position.
        holder.btn_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemSelectListener.select(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView amount;
        TextView poster_name;
        TextView record;
        Button btn_js;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            poster_name = itemView.findViewById(R.id.poster_name);
            record = itemView.findViewById(R.id.record);
            btn_js = itemView.findViewById(R.id.btn_js);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener{
        void select(int position);
    }

}
