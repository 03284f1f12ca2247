/*
 * Area-picker adapter over Address items. Each row is one text cell, and a tap passes the Address
 * itself to the SelectArea callback set through selectArea. Rows with id 00 use the lighter grey
 * and stay selectable. Other rows use the darker grey, and a row with id 71 is shown but ignores
 * taps. Every bind installs a fresh listener, so a recycled cell never keeps the previous row's
 * handler.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Address;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> {

    private List<Address> list;
    private Context mContext;
    /**
     * Public, but normally assigned through selectArea. It must be set before a selectable cell is
     * tapped, since it is called without a null check.
     */
    public CityAdapter.SelectArea selectArea;

    public CityAdapter(List<Address> list){
        this.list = list;
    }

    int added = 0;

    @Override
    public CityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (mContext == null){
            mContext = parent.getContext();
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.release_bottom_city,parent,false);

        return new CityAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityAdapter.ViewHolder holder, final int position) {

            if (position < list.size()){
                holder.tv_select.setText(list.get(position).getName().toString());
                // Ids are compared as strings, so 0 or 000 does not match 00.
                if (list.get(position).getId().equals("00")){
                    holder.tv_select.setTextColor(Color.parseColor("#666666"));
                    holder.tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectArea.select(list.get(position));
                        }
                    });
                }else {
                    holder.tv_select.setTextColor(Color.parseColor("#333333"));
                    holder.tv_select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is read at tap time through list.get(position), so it
                            // reflects the list contents when tapped, not when bound.
                            if (!list.get(position).getId().equals("71")){
                                Log.i("----------", "onClick: " + list.get(position).getId());
                                selectArea.select(list.get(position));
                            }
                        }
                    });
                }

            }else {
                // Positions past the list end get an empty label and a listener that does nothing,
                // which replaces any earlier handler on the cell.
                holder.tv_select.setText("");
                holder.tv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void selectArea(SelectArea selectArea){
        this.selectArea = selectArea;
    }

    public interface SelectArea{
        void select(Address address);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_select;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_select = itemView.findViewById(R.id.tv_select);

        }

    }

}
