/*
 * Shows a list of Net entries as radio-style rows, each with the entry's company name and a
 * checked or unchecked icon loaded through Glide. The checked state is read from each item at bind
 * time and never changed here. A tap only reports the position through OnNetSelect, so the caller
 * must update the items and notify the adapter to redraw the icons.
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
import com.beldalia.android.cloudlogistics.bean.Net;

import java.util.List;

public class NetAdapter extends RecyclerView.Adapter<NetAdapter.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, which RecyclerView runs before that holder is
     * ever bound, and then used by Glide in onBindViewHolder.
     */
    Context context;
    OnNetSelect onNetSelect;

    public interface OnNetSelect {
        void select(int pos);
    }

    public NetAdapter(List<Net> list) {
        this.list = list;
    }

    List<Net> list;

    @NonNull
    @Override
    public NetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NetAdapter.ViewHolder holder, int position) {
        // The icon follows isChecked alone; the adapter does nothing to keep only one item
        // checked.
        if(list.get(position).isChecked()){
            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);
        }else {
            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }
        holder.tv_typename.setText(list.get(position).getCompany());
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position of this binding; the listener field is read at tap time.
                onNetSelect.select(position);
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

    /**
     * Must be set before the first tap, since the row handler calls it without a check.
     */
    public void setOnNetSelect(OnNetSelect onNetSelect){
        this.onNetSelect = onNetSelect;
    }

}
