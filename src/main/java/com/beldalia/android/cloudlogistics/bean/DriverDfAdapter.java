/*
 * Shows each DriverDf as a row of name(mobile) with a radio icon, and lets rows whose payees_tatus
 * is "3" report taps through OnDfSelectListener. The adapter keeps the caller's list by reference
 * and never changes selection itself; the listener's owner updates checked and refreshes the view.
 */
package com.beldalia.android.cloudlogistics.bean;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;

import java.util.List;

/**
 * 待发运单列表
 */

public class DriverDfAdapter extends RecyclerView.Adapter<DriverDfAdapter.ViewHolder> {
    List<DriverDf> list;
    Context context;

    public DriverDfAdapter(List<DriverDf> list) {
        this.list = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is saved here for Glide in onBindViewHolder, which relies on RecyclerView
        // creating a holder before binding it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_driver_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The text is built as name(mobile); a null name or phone shows as the word null, for
        // example "Driver(null)".
        holder.tv_typename.setText(list.get(position).getDriver_name() + "(" + list.get(position).getDriver_mobile() + ")");
        Log.i("---------", "onBindViewHolder: " + list.get(position).getDriver_name());
        // A recycled row drops the listener of the driver it showed before; only status "3" sets one.
        holder.ll_driver.setOnClickListener(null);
        // A null status greys the row and shows the unselectable icon with no click listener, the
        // same result as any status other than "3".
        if (list.get(position).getPayees_tatus() == null) {
            holder.tv_typename.setTextColor(Color.parseColor("#FF999999"));
            Glide.with(context).load(R.mipmap.radio_f_unckeck).into(holder.iv_radio);
        } else {
            // only drivers with status "3" can be selected
            if (list.get(position).getPayees_tatus().equals("3")) {
                holder.tv_typename.setTextColor(Color.parseColor("#333333"));
            // For a selectable row, checked picks between the two radio images; for example,
            // checked true loads radio_f_true.
            if (list.get(position).isChecked()) {
                Glide.with(context).load(R.mipmap.radio_f_true).into(holder.iv_radio);
            } else {
                Glide.with(context).load(R.mipmap.radio_f_false).into(holder.iv_radio);
            }

                holder.ll_driver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                            // Passes the position from bind time; setOnDfSelectListener must have
                            // been called before a selectable row is tapped, because the listener
                            // is used without a check.
                            onDfSelectListener.select(position);


                    }
                });
            } else {

                holder.tv_typename.setTextColor(Color.parseColor("#FF999999"));
                Glide.with(context).load(R.mipmap.radio_f_unckeck).into(holder.iv_radio);

            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_driver;

        ImageView iv_radio;
        TextView tv_typename;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_driver = itemView.findViewById(R.id.ll_driver);
            iv_radio = itemView.findViewById(R.id.iv_radio);
            tv_typename = itemView.findViewById(R.id.tv_typename);
        }
    }

    OnDfSelectListener onDfSelectListener;

    public void setOnDfSelectListener(OnDfSelectListener onDfSelectListener) {
        this.onDfSelectListener = onDfSelectListener;
    }

    /**
     * Callback receiving the adapter position of a tapped selectable row.
     */
    public interface OnDfSelectListener {
        void select(int position);
    }
}
