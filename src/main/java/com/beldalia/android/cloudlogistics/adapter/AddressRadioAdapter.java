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
import com.beldalia.android.cloudlogistics.bean.UsualAddress;

import java.util.List;

/**
 * Lists usual addresses with a radio marker drawn from each item's checked flag. Row taps and edit
 * taps go through one listener, told apart by the type "check" or "edit"; the caller sets the flags.
 */
public class AddressRadioAdapter extends RecyclerView.Adapter<AddressRadioAdapter.ViewHolder> {
    List<UsualAddress> list;
    Context context;
    OnAddressEditClickListener onAddressEditClickListener;

    public AddressRadioAdapter(List<UsualAddress> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for Glide in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_ship_contact_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (list.get(position).isChecked()) {
            Glide.with(context).load(R.mipmap.radio_true).into(holder.iv_radio);
        } else {
            Glide.with(context).load(R.mipmap.radio_false).into(holder.iv_radio);
        }
        // The contact row's phone and company lines have nothing to show for an address.
        holder.tv_phone.setVisibility(View.GONE);
        holder.ll1.setVisibility(View.GONE);
        holder.tv_name.setText(list.get(position).getArea_name());
        holder.tv_address.setText(list.get(position).getAddress());
        holder.rl_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressEditClickListener.click(position, "check");
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressEditClickListener.click(position, "edit");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * type is "check" for a row tap or "edit" for the edit action.
     */
    public interface OnAddressEditClickListener {
        void click(int position, String type);
    }

    public void clickEdit(OnAddressEditClickListener onAddressEditClickListener) {
        this.onAddressEditClickListener = onAddressEditClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_contact;
        TextView tv_edit;
        ImageView iv_radio;
        TextView tv_name, tv_phone, tv_address;
        LinearLayout ll1;

        public ViewHolder(View view) {
            super(view);
            rl_contact = view.findViewById(R.id.rl_contact);
            tv_edit = view.findViewById(R.id.tv_edit);
            iv_radio = view.findViewById(R.id.iv_radio);
            tv_name = view.findViewById(R.id.tv_name);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_address = view.findViewById(R.id.tv_address);
            ll1 = view.findViewById(R.id.ll1);
        }
    }
}
