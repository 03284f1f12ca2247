/*
 * Lists goods types as selectable rows and reports row taps to a TypeListener. Each row shows a
 * checked or unchecked radio image taken from the GoodsType's checked flag. Selection state lives
 * in the list items, not in the adapter, so whatever updates those flags must also notify the
 * adapter before the images change. onCreateViewHolder stores the parent's context, and
 * onBindViewHolder later uses it to load the images with Glide.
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

public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> {

    List<GoodsType> list;
    TypeListener typeListener;
    Context context;

    public GoodsTypeAdapter(List<GoodsType> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView creates a holder before binding it, so context is set before Glide needs
        // it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_type_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches load an image, so a recycled row never keeps the previous item's radio
        // state.
        if (list.get(position).isChecked()) {
            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);
        } else {
            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }
        // The type name comes straight from the item at this position.
        holder.tv_typename.setText(list.get(position).getName());
        // clickType must be called before any tap; the reported position is the one captured at
        // bind time.
        holder.ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeListener.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's three views once per inflated layout.
     */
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

    public interface TypeListener {
        void click(int position);
    }

    /**
     * Stores the single listener; a second call replaces the first.
     */
    public void clickType(TypeListener typeListener) {
        this.typeListener = typeListener;
    }

}
