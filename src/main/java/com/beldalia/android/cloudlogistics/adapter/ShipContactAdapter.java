/*
 * Shows a list of Contacts as selectable rows, each with a radio image, name, phone, optional
 * company line and address, and reports taps back to its host. The list passed to the constructor
 * is held by reference and read on every bind and count, so the host changes checked flags or
 * entries there and then asks the RecyclerView to rebind. onCreateViewHolder stores the parent's
 * context, which onBindViewHolder uses for Glide, and both tap kinds go through one listener.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Contacts;

import java.util.List;

public class ShipContactAdapter extends RecyclerView.Adapter<ShipContactAdapter.ViewHolder> {
    List<Contacts> list;
    Context context;
    /**
     * Read only at click time, so setOnShipContactClickListener must have run before a row or its
     * edit control is tapped.
     */
    OnShipContactClickListener onShipContactClickListener;

    public ShipContactAdapter(List<Contacts> list){
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout rl_contact;
        TextView tv_edit;
        ImageView iv_radio;
        TextView tv_name,tv_phone,tv_company_name_from,tv_address;
        LinearLayout ll1;
        public ViewHolder(View view) {
            super(view);
            rl_contact = (RelativeLayout) view.findViewById(R.id.rl_contact);
            tv_edit = (TextView) view.findViewById(R.id.tv_edit);
            iv_radio = (ImageView) view.findViewById(R.id.iv_radio);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            tv_company_name_from = (TextView) view.findViewById(R.id.tv_company_name_from);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            ll1 = (LinearLayout) view.findViewById(R.id.ll1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Cached because onBindViewHolder needs a context for Glide, and a holder is always
        // created before it is bound.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_ship_contact_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The radio image follows the item's checked flag on every bind, so a recycled holder
        // never keeps the image of its previous item.
        if (list.get(position).isChecked()){
            Glide.with(context).load(R.mipmap.radio_true).into(viewHolder.iv_radio);
        }else {
            Glide.with(context).load(R.mipmap.radio_false).into(viewHolder.iv_radio);
        }
        viewHolder.tv_name.setText(list.get(position).getPcon_contact());
        viewHolder.tv_phone.setText(list.get(position).getPcon_mobile());
        viewHolder.tv_company_name_from.setText(list.get(position).getPcon_company());
        // A null or empty company hides the whole ll1 row rather than leaving a blank line.
        if (list.get(position).getPcon_company()==null||list.get(position).getPcon_company().equals("")){
            viewHolder.ll1.setVisibility(View.GONE);
        }else {
            // recycled holders may have been hidden before
            viewHolder.ll1.setVisibility(View.VISIBLE);
        }
        // Area name and street address are joined with no separator, so area "North" and address
        // "12 Quay" show as "North12 Quay".
        viewHolder.tv_address.setText(list.get(position).getPcon_area_name()+list.get(position).getPcon_address());
        viewHolder.rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners pass the position this holder was bound at, with "rl" for the row
                // and "edit" for the edit control, so the host tells the two taps apart by that
                // string.
                onShipContactClickListener.click(position,"rl");
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShipContactClickListener.click(position,"edit");
            }
        });

    }

    @Override
    public int getItemCount() {
        // Logs the size on every call, and RecyclerView asks for the count often during layout.
        Log.i("---------", "getItemCount: "+list.size());
        return list.size();
    }

    public interface OnShipContactClickListener{
        void click(int position,String type);
    }

    public void setOnShipContactClickListener(OnShipContactClickListener onShipContactClickListener){
        this.onShipContactClickListener = onShipContactClickListener;
    }
}
