/*
 * Shows ContactReceiving records as selectable contact rows. Each row has a radio image that
 * reflects isChecked, the contact's name, phone and company, and one line that joins area and
 * address. Tapping the edit text or the row body calls a single listener with the position and an
 * action string. The checked state is read from the records, not kept in the adapter, so moving
 * the radio means updating the records and notifying the adapter.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.ContactReceiving;

import java.util.List;

public class ShContactAdapter extends RecyclerView.Adapter<ShContactAdapter.ViewHolder> {

    /**
     * Set from the parent in onCreateViewHolder, which always runs before a holder is bound, so
     * Glide has a context in onBindViewHolder.
     */
    Context context;

    List<ContactReceiving> list;

    OnShContactClickListener onShContactClickListener;

    /**
     * action is "edit" for the edit text and "rl" for the row body, so one callback serves both
     * taps.
     */
    public interface OnShContactClickListener {
        void click(int position, String action);
    }

    public ShContactAdapter(List<ContactReceiving> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();

        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_ship_contact_item, parent, false);

        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Both branches load an image, so a recycled holder never keeps the previous row's radio
        // state.
        if (list.get(position).isChecked()) {
            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);
        } else {
            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }

        holder.tv_name.setText(list.get(position).getScon_contact());

        holder.tv_phone.setText(list.get(position).getScon_mobile());

        // The text is set even when the check below then hides the company line.
        holder.tv_company_name_from.setText(list.get(position).getScon_company());

        // The company line is hidden when the company is null or empty, and shown otherwise.
        if (list.get(position).getScon_company() == null || list.get(position).getScon_company().equals("")) {
            holder.ll1.setVisibility(View.GONE);
        } else {
            holder.ll1.setVisibility(View.VISIBLE);
        }

        // Area name and address are joined with no separator, so "AreaX" and "Road 1" show as
        // "AreaXRoad 1"; a null part shows as "null", as Java string concatenation renders it.
        holder.tv_address.setText(list.get(position).getScon_area_name() + list.get(position).getScon_address());

        // The listener field is read at tap time, so setOnShContactClickListener must be called
        // before the user taps; the position is fixed when the row is bound.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShContactClickListener.click(position, "edit");
            }
        });

        holder.rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShContactClickListener.click(position, "rl");
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list shows no contacts.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_contact;
        TextView tv_edit;
        ImageView iv_radio;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_company_name_from;
        TextView tv_address;
        LinearLayout ll1;

        public ViewHolder(View myView) {
            super(myView);

            rl_contact = (RelativeLayout) myView.findViewById(R.id.rl_contact);
            tv_edit = (TextView) myView.findViewById(R.id.tv_edit);
            iv_radio = (ImageView) myView.findViewById(R.id.iv_radio);
            tv_name = (TextView) myView.findViewById(R.id.tv_name);
            tv_phone = (TextView) myView.findViewById(R.id.tv_phone);
            tv_company_name_from = (TextView) myView.findViewById(R.id.tv_company_name_from);
            tv_address = (TextView) myView.findViewById(R.id.tv_address);
            ll1 = (LinearLayout) myView.findViewById(R.id.ll1);
        }
    }

    public void setOnShContactClickListener(OnShContactClickListener onShContactClickListener) {
        this.onShContactClickListener = onShContactClickListener;
    }
}
