/*
 * Lists status names as single text rows for a status popup and reports the tapped position
 * through one StatusListener. The caller passes the list to the constructor and must set the
 * listener with checkStatus before any tap. The position is captured at bind time and indexes the
 * caller's list.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.GoodsType;

import java.util.List;

/**
 * One text row per status (GoodsType name) in ShippingStatusPopup; a tap reports the position.
 */
public class ShippingStatusAdapter extends RecyclerView.Adapter<ShippingStatusAdapter.ViewHolder> {

    /**
     * Held by reference; the caller maps the reported position back to an item in this same list.
     */
    List<GoodsType> list;
    /**
     * Null until checkStatus is called.
     */
    StatusListener statusListener;

    public ShippingStatusAdapter(List<GoodsType> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the release_bottom_city row layout; only its tv_select text view is used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_bottom_city, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_select.setText(list.get(position).getName());
        // checkStatus must be called before any tap.
        holder.tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the index; choosing and closing the popup is left to the listener.
                statusListener.check(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_select;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_select = itemView.findViewById(R.id.tv_select);
        }
    }

    public interface StatusListener {
        void check(int position);
    }

    /**
     * Keeps only the latest listener; a second call replaces the first.
     */
    public void checkStatus(StatusListener statusListener) {
        this.statusListener = statusListener;
    }
}
