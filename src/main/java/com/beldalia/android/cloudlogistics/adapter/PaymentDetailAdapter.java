/*
 * Shows a list of Account records as RecyclerView rows, one row per element, filling route,
 * product, price and date texts, and reports taps on each row's search button to a listener as
 * that row's position. The list is held by reference, so a caller that changes it must notify the
 * adapter itself. The listener must be set through setOnPaymentListClickedListener before any
 * search button is tapped.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Account;

import java.util.List;

public class PaymentDetailAdapter extends RecyclerView.Adapter<PaymentDetailAdapter.ViewHolder> {

    /**
     * Taken from the parent each time a holder is created; nothing else in this class reads it.
     */
    Context context;
    List<Account> list;
    OnPaymentListClickedListener onPaymentListClickedListener;

    /**
     * Receives the position of the row whose search button was tapped, as it was when that row was
     * bound.
     */
    public interface OnPaymentListClickedListener {
        void search(int position);
    }

    public PaymentDetailAdapter(List<Account> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_payment_detail_item, parent, false);
        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // position is always below list.size() here, because getItemCount reports exactly that
        // size.
        Account account = list.get(position);
        holder.tv_from1.setText(account.getFrom_area_name());
        holder.tv_to1.setText(account.getTo_area_name());
        holder.tv_name.setText(account.getProduct());
        holder.tv_price.setText(account.getPrice());
        holder.tv_time.setText(account.getCdate());

        // The field is read when the tap happens, not during binding, so a listener set after
        // binding still receives the tap; the position passed is the one captured at this bind.
        holder.btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPaymentListClickedListener.search(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_from1;
        private TextView tv_to1;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_time;
        private Button btn_search;


        public ViewHolder(View myView) {
            super(myView);
            tv_from1 = (TextView) myView.findViewById(R.id.tv_from1);
            tv_to1 = (TextView) myView.findViewById(R.id.tv_to1);
            tv_name = (TextView) myView.findViewById(R.id.tv_name);
            tv_price = (TextView) myView.findViewById(R.id.tv_price);
            tv_time = (TextView) myView.findViewById(R.id.tv_time);
            btn_search = (Button) myView.findViewById(R.id.btn_search);
        }
    }

    public void setOnPaymentListClickedListener(OnPaymentListClickedListener onPaymentListClickedListener) {
        this.onPaymentListClickedListener = onPaymentListClickedListener;
    }
}
