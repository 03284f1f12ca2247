package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Net;

import java.util.List;

/**
 * Lists the logistics networks one can apply to join, one row per network with its company name.
 * Unlike NetAdapter there is no radio mark: a tap only reports the position.
 */
public class NetAdapter1 extends RecyclerView.Adapter<NetAdapter1.ViewHolder> {
    OnNetSelect onNetSelect;
    List<Net> list;

    public interface OnNetSelect {
        void select(int pos);
    }

    public NetAdapter1(List<Net> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.iv_radio.setVisibility(View.GONE);
        holder.tv_typename.setText(list.get(position).getCompany());
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onNetSelect must be set before rows can be tapped.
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

    public void setOnNetSelect(OnNetSelect onNetSelect) {
        this.onNetSelect = onNetSelect;
    }
}
