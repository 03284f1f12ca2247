/*
 * Shows Settle records awaiting settlement as rows with a selection image, route, product, price
 * and loading date, and forwards two kinds of taps to one listener. The constructor's list is held
 * by reference and read on every bind, so the host flips an item's checked flag and rebinds to
 * change the image. onCreateViewHolder stores the parent's context for the Glide calls in
 * onBindViewHolder, and the listener must be set with setOnItemButtonClickListener before a tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Settle;

import java.util.List;

public class WaitSettlementListAdapter extends RecyclerView.Adapter<WaitSettlementListAdapter.ViewHolder> {
    List<Settle> list;
    Context context;
    OnItemButtonClickListener onItemButtonClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl;
        ImageView iv_select;
        TextView tv_from,tv_to,name,yuan,tv_date;
        Button button;
        public ViewHolder(View view){
            super(view);
            rl = (RelativeLayout) view.findViewById(R.id.rl);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_from = (TextView) view.findViewById(R.id.tv_from);
            tv_to = (TextView) view.findViewById(R.id.tv_to);
            name = (TextView) view.findViewById(R.id.name);
            yuan = (TextView) view.findViewById(R.id.yuan);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            button = (Button) view.findViewById(R.id.button);
        }
    }
    public WaitSettlementListAdapter(List<Settle> list){
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Kept for the Glide calls in onBindViewHolder, which only runs after a holder has been
        // created.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wait_settlement_list_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches load an image, so a recycled holder always shows the checked state of the
        // item now bound.
        if (list.get(position).isChecked()){
            Glide.with(context).load(R.mipmap.radio_f_true).into(holder.iv_select);
        }else {
            Glide.with(context).load(R.mipmap.radio_f_false).into(holder.iv_select);
        }
        holder.tv_from.setText(list.get(position).getFrom_area_name());
        holder.tv_to.setText(list.get(position).getTo_area_name());
        holder.name.setText(list.get(position).getProduct());
        // The price string is shown as given and is only parsed when the row is tapped.
        holder.yuan.setText(list.get(position).getPrice());
        holder.tv_date.setText(list.get(position).getZc_date());
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button tap always reaches click with the bound position, whatever the price.
                onItemButtonClickListener.click(position);
            }
        });

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are forwarded only when the price parses above zero: "12.5" reaches
                // clickRelative, while "0" or "-3" does nothing.
                if(Float.parseFloat(list.get(position).getPrice())>0){
                    onItemButtonClickListener.clickRelative(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemButtonClickListener{
        void click(int position);
        void clickRelative(int position);
    }

    public void setOnItemButtonClickListener(OnItemButtonClickListener onItemButtonClickListener){
        this.onItemButtonClickListener = onItemButtonClickListener;
    }
}
