/*
 * Shows order rows and derives two things for each one: a status label and a seven-character flag
 * string called status_UI, both built from several status fields of MyReceiving. onBindViewHolder
 * checks status_jd first, then status_x, and in some cases status_ok, dispatch_status, report,
 * claim and status_claim, setting the label and the flags together. The label text is copied into
 * the record with setStatus. The flag string goes to OnMyReceivingItemClickListener, together with
 * the position, whenever the button or the row is tapped. clickItem must register that listener
 * before any tap.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.MyReceiving;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

    private List<MyReceiving> list;
    OnMyReceivingItemClickListener onMyReceivingItemClickListener;

    public MyOrderAdapter(List<MyReceiving> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_my_order_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        holder.tv_from.setText(list.get(position).getFrom_area_name());
        holder.tv_to.setText(list.get(position).getTo_area_name());
        holder.tv_name1.setText(list.get(position).getProduct());
        holder.tv_tan1.setText(list.get(position).getNum1() + "吨");
        holder.tv_time1.setText(list.get(position).getCdate());


        //状态标记，点击时传给监听器
        String status_UI = "0010000";
        // status_jd "9" takes priority over everything else: status_x is never read, and the flags
        // become all zeros.
        String status_jd = list.get(position).getStatus_jd();
        if (status_jd != null && status_jd.equals("9")) {//他人接单
            holder.tv_zt1.setText("他人已接单");
            status_UI = "0000000";
        } else {//本人接单
            // status_x is parsed as an integer, so it must be a non-null integer string here, or
            // parseInt throws NumberFormatException.
            String status_x = list.get(position).getStatus_x();//状态  -2：失效，-1: 取消或拒绝, 1：承运中, 0：待接单 2：已完成3 终止
            // Values below 1, such as "0", "-1" or "-2", show the offered amount; values of 1 or
            // more show the agreed price instead.
            if (Integer.parseInt(status_x) < 1) {//未接单状态
                String amount = list.get(position).getAmount();
                // amount must parse as a float. A positive value is shown with the currency label
                // visible; zero or a negative value shows a negotiation text and hides that label.
                if (Float.parseFloat(amount) > 0) {//显示报价
                    holder.tv_yuan1.setText(amount);
                    holder.yuan.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_yuan1.setText("协商");
                    holder.yuan.setVisibility(View.GONE);
                }
            } else {//已经接单
                holder.tv_yuan1.setText(list.get(position).getPrice());
                holder.yuan.setVisibility(View.VISIBLE);
            }
            // For "-1" and "-2" only the label changes, and status_UI keeps its initial "0010000".
            if (status_x.equals("-1")) {//  -1: 取消或拒绝
                holder.tv_zt1.setText("取消或拒绝");
            } else if (status_x.equals("-2")) {// -2：失效，
                holder.tv_zt1.setText("运单过期");
            } else if (status_x.equals("3")) {// 3 终止
                holder.tv_zt1.setText("承运终止");
                // Cases "3", "4" and "2" build the flags the same way: start from "0010000", set
                // the fourth character when status_ok is "11", then set the fifth when
                // dispatch_status is "1".
                status_UI = "0010000";
                String status_ok = list.get(position).getStatus_ok();
                if (status_ok != null && status_ok.equals("11")) {//客户确认
                    status_UI = "001" + "1" + "000";
                }
                String dispatch_status = list.get(position).getDispatch_status();//调度状态
                if (dispatch_status != null && dispatch_status.equals("1")) {//已调度
                    // Replaces only the fifth character. With status_ok "11" and dispatch_status
                    // "1", the string goes from "0011000" to "0011" + "1" + "00" = "0011100".
                    status_UI = status_UI.substring(0, 4) + "1" + status_UI.substring(5, 7);
                }
            } else if (status_x.equals("4")) {// 4 终止
                holder.tv_zt1.setText("托运终止");
                status_UI = "0010000";
                String status_ok = list.get(position).getStatus_ok();
                if (status_ok != null && status_ok.equals("11")) {//客户确认
                    status_UI = "001" + "1" + "000";
                }
                String dispatch_status = list.get(position).getDispatch_status();//调度状态
                if (dispatch_status != null && dispatch_status.equals("1")) {//已调度
                    status_UI = status_UI.substring(0, 4) + "1" + status_UI.substring(5, 7);
                }
            } else if (status_x.equals("2")) {//已完成
                holder.tv_zt1.setText("运输完成");
                status_UI = "0010000";
                String status_ok = list.get(position).getStatus_ok();
                if (status_ok != null && status_ok.equals("11")) {//客户确认
                    status_UI = "001" + "1" + "000";
                }
                String dispatch_status = list.get(position).getDispatch_status();//调度状态
                if (dispatch_status != null && dispatch_status.equals("1")) {//已调度
                    status_UI = status_UI.substring(0, 4) + "1" + status_UI.substring(5, 7);
                }
            } else if (status_x.equals("1")) {//接单成功未完成功
                String status_claim = list.get(position).getStatus_claim();//理赔状态
                String status_ok = list.get(position).getStatus_ok();
                String report = list.get(position).getReport();
                String claim = list.get(position).getClaim();
                // With neither report nor claim present, dispatch_status "0" gives "1100000", "1"
                // gives "1000100", and any other value, including null, gives an empty string.
                if (report == null && claim == null) {//承运中
                    holder.tv_zt1.setText("承运中");
                    String dispatch_status = list.get(position).getDispatch_status();//调度状态
                    if (dispatch_status != null && dispatch_status.equals("0")) {
                        status_UI = "1100000";
                    } else if (dispatch_status != null && dispatch_status.equals("1")) {
                        status_UI = "1000100";
                    } else {
                        status_UI = "";
                    }
                } else if (report != null && report.equals("1")) {//已汇报
                    // Here status_ok sets both label and flags. "01" gives "0001100" or "0101000"
                    // depending on dispatch, "00" gives "1000100" or "1100000", "11" keeps the
                    // default flags, and any other value gives an empty string.
                    if (status_ok.equals("01")) {
                        holder.tv_zt1.setText("汇报待确认");
                        String dispatch_status = list.get(position).getDispatch_status();//调度状态
                        if (dispatch_status != null && dispatch_status.equals("1")) {//已调度
                            status_UI = "0001100";
                        } else {
                            status_UI = "0101000";
                        }
                    } else if (status_ok.equals("11")) {//已完成运输
                        holder.tv_zt1.setText("运输完成");
                    } else if (status_ok.equals("00")) {//拒绝
                        holder.tv_zt1.setText("汇报拒绝");
                        String dispatch_status = list.get(position).getDispatch_status();
                        if (dispatch_status != null && dispatch_status.equals("1")) {//已调度
                            status_UI = "1000100";
                        } else {
                            status_UI = "1100000";
                        }
                    } else {
                        status_UI = "";
                    }

                } else {
                    // Reached when report is non-null but not "1", or when only claim is present;
                    // the label comes from status_claim, and the flags are always empty.
                    if (status_claim.equals("00")) {
                        holder.tv_zt1.setText("赔付被拒绝");
                    } else if (status_claim.equals("01")) {
                        holder.tv_zt1.setText("赔付待确认");
                    } else if (status_claim.equals("11")) {
                        holder.tv_zt1.setText("达成赔付");
                    }
                    status_UI = "";
                }
            }else if(status_x.equals("5")){
                holder.tv_zt1.setText("达成赔付");
                status_UI = "";
            } else {
                // Any other status_x, including "0", lands here: status_jd "2" gives "9999999",
                // and otherwise "0000011".
                if(status_jd!=null && status_jd.equals("2")){
                    holder.tv_zt1.setText("待托运确认");
                    status_UI = "9999999";
                }else {
                    holder.tv_zt1.setText("待接单");
                    status_UI = "0000011";
                }
            }
        }
        // The label is read back from the view, so the record holds exactly the text shown for
        // this row.
        list.get(position).setStatus(holder.tv_zt1.getText().toString());


        // The lambda needs an effectively final copy because status_UI is reassigned above.
        String finalStatus_UI = status_UI;
        // Both tap targets pass the same position and flags captured at bind time. The listener is
        // read at tap time and must be set by then.
        holder.btn_ck.setOnClickListener(view -> {
            onMyReceivingItemClickListener.clicked(position, finalStatus_UI);
        });

        holder.rl.setOnClickListener(view -> {
            onMyReceivingItemClickListener.clicked(position, finalStatus_UI);
        });

    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from;
        TextView tv_to;
        TextView tv_name1;
        TextView tv_tan1;
        TextView tv_yuan1;
        TextView tv_time1;
        TextView tv_zt1;
        TextView yuan;
        Button btn_ck;
        RelativeLayout rl;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_from = itemView.findViewById(R.id.tv_from);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_name1 = itemView.findViewById(R.id.tv_name1);
            tv_tan1 = itemView.findViewById(R.id.tv_tan1);
            tv_yuan1 = itemView.findViewById(R.id.tv_yuan1);
            tv_time1 = itemView.findViewById(R.id.tv_time1);
            tv_zt1 = itemView.findViewById(R.id.tv_zt1);
            yuan = itemView.findViewById(R.id.yuan);
            btn_ck = itemView.findViewById(R.id.btn_ck);
            rl = itemView.findViewById(R.id.rl);
        }
    }

    public interface OnMyReceivingItemClickListener {
        void clicked(int position, String status_UI);
    }

    /**
     * Registers the one listener shared by all rows; a later call replaces it.
     */
    public void clickItem(OnMyReceivingItemClickListener onMyReceivingItemClickListener) {
        this.onMyReceivingItemClickListener = onMyReceivingItemClickListener;
    }

}
