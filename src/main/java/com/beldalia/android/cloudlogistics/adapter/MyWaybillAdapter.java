/*
 * Binds a list of MyOrder waybills into RecyclerView rows, turning each order's status codes into
 * a price line, a status label and a choice of which buttons are visible. onCreateViewHolder
 * inflates one row layout and the ViewHolder looks up its views once. onBindViewHolder then fills
 * those views for a position and wires every click to the single OnMyWaybillClickedListener,
 * passing that position back. The caller shares the list with the adapter and must register the
 * listener before any row is tapped, because the handlers call it without a check. Binding also
 * writes the chosen label back into the order.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.MyOrder;

import java.util.List;

/**
 * Holds no selection or paging state of its own; everything shown comes from the list items at
 * bind time.
 */
public class MyWaybillAdapter extends RecyclerView.Adapter<MyWaybillAdapter.ViewHolder> {
    /**
     * Set only through setOnMyWaybillClickedListener; all six click handlers built in
     * onBindViewHolder call it directly.
     */
    OnMyWaybillClickedListener onMyWaybillClickedListener;

    /**
     * Each callback receives the position the row had when it was last bound, so the receiver can
     * index the same list it gave the constructor. search is reached both from btn_ck and from
     * tapping the row itself.
     */
    public interface OnMyWaybillClickedListener{
        void estimate(int pos);
        void insurance(int pos);
        void complain(int pos);
        void cancel(int pos);
        void search(int pos);
    }

    /**
     * Kept by reference, not copied: the caller's later changes show up after a notify call, and
     * onBindViewHolder writes status_name back into these items.
     */
    List<MyOrder> list;

    public MyWaybillAdapter(List<MyOrder> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_my_waybill_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Price line: status is parsed as an integer, so it must hold a whole number. Codes below
        // 1 (0, -1, -2) show the order amount, and higher codes show price_t. For example, status
        // "-1" with amount "120.50" shows 120.50 with tv_yuan visible. An amount of exactly "0.00"
        // shows 协商 and hides tv_yuan; the test is a string match, so "0" would still display as an
        // amount.
        MyOrder myOrder = list.get(position);
        holder.tv_from1.setText(myOrder.getFrom_area_name());
        holder.tv_to1.setText(myOrder.getTo_area_name());
        holder.tv_driver.setText(myOrder.getProduct());
        holder.tv_tan1.setText(myOrder.getNum1() + "吨");
        String status = myOrder.getStatus();
        if (Integer.parseInt(status) < 1) {
            if (myOrder.getAmount().equals("0.00")) {
                holder.tv_yuan1.setText("协商");
                holder.tv_yuan.setVisibility(View.GONE);
            } else {
                holder.tv_yuan1.setText(myOrder.getAmount());
                holder.tv_yuan.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_yuan1.setText(myOrder.getPrice_t());
            holder.tv_yuan.setVisibility(View.VISIBLE);
        }

        //0：待接单
        if (status.equals("0")) {
            // Status 0 splits on status_a. Null means the order is still waiting, so only
            // btn_cancel shows; any non-null value means a quote awaits confirmation, so only
            // btn_ck shows.
            if(myOrder.getStatus_a() == null) {
                holder.tv_status.setText("待接单");
                holder.btn_ck.setVisibility(View.GONE);
                holder.ll_btn.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.VISIBLE);
            }else {
                holder.tv_status.setText("报价待确认");
                holder.ll_btn.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                holder.btn_ck.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("1")) {
            String status_ok = myOrder.getStatus_ok();//汇报状态
            String status_claim = list.get(position).getStatus_claim();  //00:被拒绝;   01:待确认;  11:已达成;(赔付状态)
            String claim = list.get(position).getClaim();//claim  是否赔付,空值/0否,1是
            // A claim flag of "1" overrides the report state for the label. status_claim must be
            // non-null here. A code other than 00, 01 or 11 sets no text, so the label keeps
            // whatever this reused holder showed before.
            if (claim != null && claim.equals("1")) {
                if(status_claim.equals("00")){
                    holder.tv_status.setText("赔付被拒绝");
                }else if(status_claim.equals("01")){
                    holder.tv_status.setText("赔付待确认");
                }else if(status_claim.equals("11")){
                    holder.tv_status.setText("达成赔付");
                }
                // Statuses 1 and 2 both show ll_btn and hide btn_ck and btn_cancel, whatever the
                // claim or report state.
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_ck.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);

            }else { //汇报不是赔付
                holder.ll_btn.setVisibility(View.VISIBLE);
                holder.btn_ck.setVisibility(View.GONE);
                holder.btn_cancel.setVisibility(View.GONE);
                // With no report (status_ok null) or an unknown report code, the label falls back
                // to the order's own status_name.
                if (status_ok == null) {//没有汇报
                    holder.tv_status.setText(list.get(position).getStatus_name());
                } else if(status_ok.equals("01")){//待确认
                    holder.tv_status.setText("汇报待确认");
                }else if(status_ok.equals("00")){//被拒绝
                    holder.tv_status.setText("汇报退回");
                }else {
                    holder.tv_status.setText(list.get(position).getStatus_name());
                }
            }
        } else if (status.equals("2")) {
            holder.tv_status.setText("运输完成");
            holder.ll_btn.setVisibility(View.VISIBLE);
            holder.btn_ck.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else if (status.equals("3")) {
            // Terminal states 3, 4, -1 and -2 differ only in label: each hides ll_btn and
            // btn_cancel and leaves btn_ck as the single visible action.
            holder.tv_status.setText("承运终止");
            holder.ll_btn.setVisibility(View.GONE);
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else if (status.equals("4")) {
            holder.tv_status.setText("托运终止");
            holder.ll_btn.setVisibility(View.GONE);
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else if (status.equals("-1")) {
            holder.tv_status.setText("接单已取消");
            holder.ll_btn.setVisibility(View.GONE);
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else if (status.equals("-2")) {
            holder.tv_status.setText("运单过期");
            holder.ll_btn.setVisibility(View.GONE);
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_cancel.setVisibility(View.GONE);
        } else if (status.equals("5")) {
            // Status 5 hides all three button controls. A status that matches none of these
            // branches changes neither the label nor the visibility, leaving the values from the
            // holder's previous binding.
            holder.tv_status.setText("达成赔付");
            holder.ll_btn.setVisibility(View.GONE);
            holder.btn_ck.setVisibility(View.GONE);
            holder.btn_cancel.setVisibility(View.GONE);
        }

        // Copies the label just shown into the order, so a later getStatus_name returns the
        // displayed text. On a rebind of a status 1 order with no report, the fallback branch
        // above then reads this copy back.
        myOrder.setStatus_name(holder.tv_status.getText().toString());
        holder.tv_time1.setText(myOrder.getCdate());
        // Listeners are replaced on every bind, so each one captures the position of the current
        // binding rather than one from an item this holder showed earlier.
        holder.btn_pj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.estimate(position);
            }
        });
        holder.btn_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.insurance(position);
            }
        });
        holder.btn_ts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.complain(position);
            }
        });
        holder.btn_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.search(position);
            }
        });
        holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.cancel(position);
            }
        });    holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyWaybillClickedListener.search(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up each child view once per inflated row. The ids must exist in
     * recyclerview_my_waybill_item, or findViewById leaves the field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_from1, tv_to1, tv_driver, tv_tan1, tv_yuan1, tv_time1;
        private TextView tv_status, tv_yuan;
        private LinearLayout ll_btn;
        private Button btn_pj, btn_ts, btn_bx, btn_ck, btn_cancel;
        private RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_from1 = itemView.findViewById(R.id.tv_from1);
            tv_to1 = itemView.findViewById(R.id.tv_to1);
            tv_driver = itemView.findViewById(R.id.tv_driver);
            tv_tan1 = itemView.findViewById(R.id.tv_tan1);
            tv_yuan1 = itemView.findViewById(R.id.tv_yuan1);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            btn_pj = itemView.findViewById(R.id.btn_pj);
            btn_ts = itemView.findViewById(R.id.btn_ts);
            btn_bx = itemView.findViewById(R.id.btn_bx);
            btn_ck = itemView.findViewById(R.id.btn_ck);
            btn_cancel = itemView.findViewById(R.id.btn_cancel);
            rl = itemView.findViewById(R.id.rl);
            tv_yuan = itemView.findViewById(R.id.tv_yuan);
        }
    }

    /**
     * Replaces any earlier listener. Rows already bound pick up the new one, because their
     * handlers read this field at click time.
     */
    public void setOnMyWaybillClickedListener(OnMyWaybillClickedListener onMyWaybillClickedListener) {
        this.onMyWaybillClickedListener = onMyWaybillClickedListener;
    }
}
