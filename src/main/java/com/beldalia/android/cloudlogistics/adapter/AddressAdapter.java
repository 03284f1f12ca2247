/*
 * Binds each UsualAddress to a contact-style row and reports edit taps to one caller-supplied
 * listener. The caller passes in the list and must register the listener with clickEdit before any
 * tap. Each bind hides the parts of the row that addresses do not use, fills the name slot with
 * the area and the address slot with the street, and captures the row position in the edit tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.UsualAddress;

import java.util.List;

/**
 * Lists usual (pickup or delivery) addresses: the area on the first line, the street address
 * below, with an edit action.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and binding read it directly, so it must be
     * non-null, and the caller must notify the adapter after changing it.
     */
    List<UsualAddress> list;
    /**
     * Shared by every row and replaced by each clickEdit call.
     */
    OnAddressEditClickListener onAddressEditClickListener;

    public AddressAdapter(List<UsualAddress> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the contact row layout; the address fills the slots that a contact would use.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_contact_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The contact row's phone and company lines have nothing to show for an address.
        holder.tv_phone.setVisibility(View.GONE);
        holder.ll1.setVisibility(View.GONE);
        // The area name goes into the slot that a contact row uses for the person's name.
        holder.tv_name.setText(list.get(position).getArea_name());
        holder.tv_address.setText(list.get(position).getAddress());
        // clickEdit must have registered a listener before the first click.
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, so the caller should rebind after
                // inserting or removing items, or the index may point at another address.
                onAddressEditClickListener.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Receives the index into the list given to the constructor.
     */
    public interface OnAddressEditClickListener {
        void click(int position);
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    public void clickEdit(OnAddressEditClickListener onAddressEditClickListener) {
        this.onAddressEditClickListener = onAddressEditClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_contact;
        TextView tv_edit;
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        LinearLayout ll1;

        public ViewHolder(@NonNull View v) {
            super(v);
            rl_contact = v.findViewById(R.id.rl_contact);
            tv_edit = v.findViewById(R.id.tv_edit);
            tv_name = v.findViewById(R.id.tv_name);
            tv_phone = v.findViewById(R.id.tv_phone);
            tv_address = v.findViewById(R.id.tv_address);
            ll1 = v.findViewById(R.id.ll1);
        }
    }
}
