/*
 * Adapter for WaitSettlement rows built on the generic RecyclerView.ViewHolder type. Rows show
 * amount, poster name and record count with a suffix. Both the button and the whole row container
 * report the bound position through OnItemSelectListener. The owner supplies the list and must set
 * the listener before rows can be tapped, because select is called without a null check.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.WaitSettlement;

import java.util.List;

public class AccountOpenAdapter1 extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<WaitSettlement> list;
    OnItemSelectListener onItemSelectListener;

    public AccountOpenAdapter1(List<WaitSettlement> list){
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_account_open_tiem,parent,false);

        return new RecyclerViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast always succeeds because onCreateViewHolder only creates RecyclerViewHolder
        // instances. Adding another view type would need a matching check here.
        RecyclerViewHolder rowHolder = (RecyclerViewHolder) holder;

        rowHolder.amount.setText(list.get(position).getAmount());

        rowHolder.poster_name.setText(list.get(position).getPoster_name());

        rowHolder.record.setText(list.get(position).getRecord() + "笔");

        rowHolder.btn_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onItemSelectListener.select(position);
            }
        });

        // A tap on the row container and a tap on the button both call select with the same
        // position, so the listener cannot tell them apart.
        rowHolder.rl.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Private holder. rl is the row container, looked up from the same layout as the button and
     * text views.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView amount;
        TextView poster_name;
        TextView record;
        Button btn_js;
        RelativeLayout rl;

        public RecyclerViewHolder(View v) {
            super(v);

            amount = v.findViewById(R.id.amount);
            poster_name = v.findViewById(R.id.poster_name);
            record = v.findViewById(R.id.record);
            btn_js = v.findViewById(R.id.btn_js);
            rl = v.findViewById(R.id.rl);
        }
    }

    public interface OnItemSelectListener{
        void select(int position);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

}
