/*
 * Shows a list of ContactReceiving items in the same row layout as ContactAdapter, filled from the
 * scon_ fields: contact name, mobile, an optional company line, and the area name joined to the
 * address. Taps on the edit text are reported as the row's position to the OnEditClickListener
 * handed to doEdit. That listener must be set before the first tap, since onClick calls it without
 * a check.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.ContactReceiving;

import java.util.List;

public class ContactReceivingAdapter extends RecyclerView.Adapter<ContactReceivingAdapter.ViewHolder> {
    List<ContactReceiving> list;
    OnEditClickListener onEditClickListener;
    Context context;

    public ContactReceivingAdapter(List<ContactReceiving> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_contact_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getScon_contact());
        holder.tv_phone.setText(list.get(position).getScon_mobile());
        // The company line is shown only for a non-null, non-empty company. The else branch hides
        // it again so a recycled holder does not keep a company from an earlier row.
        if (!(list.get(position).getScon_company()==null)&&!list.get(position).getScon_company().equals("")){
            holder.ll1.setVisibility(View.VISIBLE);
            holder.tv_company_name_from.setText(list.get(position).getScon_company());
        }else {
            holder.ll1.setVisibility(View.GONE);
        }
        // The two parts are joined with no separator: area "X" and address "12" give "X12". A null
        // part appears as the text "null" through string concatenation.
        holder.tv_address.setText(list.get(position).getScon_area_name() + list.get(position).getScon_address());
        // A new listener on each bind captures this bind's position, so a recycled holder never
        // reports the row it showed before.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClickListener.edit(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnEditClickListener {
        void edit(int position);
    }

    /**
     * Only stores the listener, replacing any earlier one.
     */
    public void doEdit(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_contact;
        TextView tv_edit;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_company_name_from;
        TextView tv_address;
        LinearLayout ll1;

        public ViewHolder(@NonNull View v) {
            super(v);

            rl_contact = v.findViewById(R.id.rl_contact);
            tv_edit = v.findViewById(R.id.tv_edit);
            tv_name = v.findViewById(R.id.tv_name);
            tv_phone = v.findViewById(R.id.tv_phone);
            tv_company_name_from = v.findViewById(R.id.tv_company_name_from);
            tv_address = v.findViewById(R.id.tv_address);
            ll1=v.findViewById(R.id.ll1);
        }
    }
}
