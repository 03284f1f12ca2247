/*
 * Single-choice list adapter over GoodsType items. Each row shows the name and a radio icon loaded
 * with Glide according to isChecked, and a row tap reports its position to OnBankSelectListener.
 * The adapter never changes the checked flags itself. The listener owner must update them in the
 * list and notify the adapter for the icon to move, and must set the listener before any tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.GoodsType;

import java.util.List;

public class BankAdapter extends RecyclerView.Adapter<BankAdapter.ViewHolder> {

    Context context;
    List<GoodsType> list;
    OnBankSelectListener onBankSelectListener;

    public BankAdapter(List<GoodsType> list){
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The parent's context is kept for the Glide calls in onBindViewHolder. Binding only
        // happens to holders created here, so it is set before first use.
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_goods_type_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both branches load an icon, so a recycled holder shows its current item's state and not
        // the state of the row it held before.
        if (list.get(position).isChecked()){

            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);

        }else {

            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }

        holder.tv_typename.setText(list.get(position).getName());

        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBankSelectListener.select(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_type;
        ImageView iv_radio;
        TextView tv_typename;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_type = itemView.findViewById(R.id.ll_type);
            iv_radio = itemView.findViewById(R.id.iv_radio);
            tv_typename = itemView.findViewById(R.id.tv_typename);

        }
    }

    public void setOnBankSelectListener(OnBankSelectListener onBankSelectListener) {
        this.onBankSelectListener = onBankSelectListener;
    }

    public interface OnBankSelectListener{
        void select(int position);
    }
}
