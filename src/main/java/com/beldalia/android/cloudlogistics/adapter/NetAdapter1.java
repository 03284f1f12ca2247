package com.beldalia.android.cloudlogistics.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.beldalia.android.cloudlogistics.bean.Net;

import java.util.List;

/**
 * NetAdapter for the networks one can apply to join (NetFragment): the same rows without the
 * radio mark, a tap only reports the position.
 */
public class NetAdapter1 extends NetAdapter {

    public NetAdapter1(List<Net> list) {
        super(list);
    }

    @Override
    public void onBindViewHolder(@NonNull NetAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.iv_radio.setVisibility(View.GONE);
    }
}
