/*
 * Binds Payment settlement records into rows, deriving a status label, a text color and one
 * visible action button from two status fields. onBindViewHolder reads status_ok first. It falls
 * back to status, and for completed payments to method, only when status_ok is neither 00 nor 01.
 * Each branch passes show() a button selector and a color flag, and also stores its label on the
 * item through setStatusName. Taps are reported through OnPaymentClickedListener with the row
 * position.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Payment;

import java.util.List;

public class PayCenterAdapter extends RecyclerView.Adapter<PayCenterAdapter.ViewHolder> {
    /**
     * Set through setOnPaymentClickedListener and read whenever a button or the row is tapped, so
     * it must be present before the first tap.
     */
    OnPaymentClickedListener onPaymentClickedListener;

    public interface OnPaymentClickedListener {
        void search(int pos);

        void pay(int pos);
    }

    List<Payment> list;

    public PayCenterAdapter(List<Payment> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_pay_center_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_name.setText(list.get(position).getLogistic_name());
        //status_ok:结算状态 00结算退回  01结算确认
        String status_ok = list.get(position).getStatus_ok();
        // status_ok is compared with equals, so it must not be null. Its settlement codes take
        // precedence over the payment status: for example, status_ok "00" shows 结算退回 with btn_ck
        // visible, whatever status holds.
        if (status_ok.equals("00")) {
            //结算退回
            holder.tv_status.setText("结算退回");
            // Each branch stores the same label on the item that it puts in the view.
            list.get(position).setStatusName("结算退回");
            show(holder, 0, 0);
        } else if (status_ok.equals("01")) {
            holder.tv_status.setText("等待托运确认");
            list.get(position).setStatusName("等待托运确认");
            // Worked case: status_ok "01" calls show(-1, 0), so btn_ck1 is the only visible button
            // and the label gets the non-completed color.
            show(holder, -1, 0);
        } else {
            //status结算情况   0待结算  1结算完成
            String status = list.get(position).getStatus();
            if (status.equals("1")) {
                //结算完成
                String method = list.get(position).getMethod();
                // A method of "0" gives 支付完成 and any other value gives 代付完成; method must be
                // non-null. This is the only branch that passes j = 1.
                holder.tv_status.setText(method.equals("0") ? "支付完成" : "代付完成");
                list.get(position).setStatusName(method.equals("0") ? "支付完成" : "代付完成");
                show(holder, 0, 1);
            } else if (status.equals("2")) {
                holder.tv_status.setText("支付失败");
                list.get(position).setStatusName("支付失败");
                show(holder, 0, 0);
            } else if (status.equals("3")) {
                holder.tv_status.setText("支付中");
                list.get(position).setStatusName("支付中");
                show(holder, 0, 0);
            } else if (status.equals("4")) {
                holder.tv_status.setText("代付待确认");
                list.get(position).setStatusName("代付待确认");
                show(holder, 0, 0);
            } else if (status.equals("-1")) {
                holder.tv_status.setText("代付被拒绝");
                list.get(position).setStatusName("代付被拒绝");
                show(holder, 0, 0);
            } else if (status.equals("0")) {
                holder.tv_status.setText("达成结算");
                list.get(position).setStatusName("达成结算");
                // Only status 0 passes i = 1, which makes btn_zf the visible button. A status
                // outside these six codes skips show() entirely, so the buttons and color stay as
                // the reused holder last had them.
                show(holder, 1, 0);
            }

        }
        // The record count is shown with 笔 appended; the price and date are shown exactly as
        // stored.
        holder.tv_price.setText(list.get(position).getJs_price());
        holder.tv_num.setText(list.get(position).getRecord() + "笔");
        holder.tv_time.setText(list.get(position).getAgree_date());
        // All three buttons and the row report the position of this binding through search.
        holder.btn_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentClickedListener.search(position);
            }
        });
        holder.btn_zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentClickedListener.search(position);
            }
        });
        holder.btn_ck1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentClickedListener.search(position);
            }
        });
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentClickedListener.search(position);
            }
        });
    }

    /**
     * Makes exactly one of btn_ck, btn_ck1 and btn_zf visible and hides the other two, then sets
     * the label color from j. Because each call sets all three visibilities and the color, a
     * rebound holder carries nothing over from its previous item whenever show runs.
     */
    private void show(ViewHolder holder, int i, int j) {
        //i=0:查看按钮显示 -1:查看1按钮显示 其余:代付按钮显示
        if (i == 0) {
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_ck1.setVisibility(View.GONE);
            holder.btn_zf.setVisibility(View.GONE);
        } else if (i == -1) {
            holder.btn_ck1.setVisibility(View.VISIBLE);
            holder.btn_ck.setVisibility(View.GONE);
            holder.btn_zf.setVisibility(View.GONE);
        } else {
            holder.btn_zf.setVisibility(View.VISIBLE);
            holder.btn_ck.setVisibility(View.GONE);
            holder.btn_ck1.setVisibility(View.GONE);
        }
        //j=0否 1是结算支付完成
        if (j == 1) {
            //结算支付完成 字体颜色变绿
            holder.tv_status.setTextColor(Color.parseColor("#FF00AC2D"));
        } else {
            // Any j other than 1 gets this color, which is used by every branch that is not a
            // completed payment.
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_status, tv_price, tv_num, tv_time;
        Button btn_ck, btn_ck1, btn_zf;
        RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            btn_ck = itemView.findViewById(R.id.btn_ck);
            btn_ck1 = itemView.findViewById(R.id.btn_ck1);
            btn_zf = itemView.findViewById(R.id.btn_zf);
            rl = itemView.findViewById(R.id.rl);
        }
    }

    /**
     * Replaces the listener; existing rows use the new one, since their handlers read the field at
     * tap time.
     */
    public void setOnPaymentClickedListener(OnPaymentClickedListener onPaymentClickedListener) {
        this.onPaymentClickedListener = onPaymentClickedListener;
    }
}
