/*
 * Shows PosterOrder records as rows with amount, a counterpart name, a status label and a time, in
 * one of two modes fixed by the code given to the constructor. The record's status string picks
 * the label text, and show picks the label color and which of two buttons is visible. The chosen
 * label is then stored back on the record through setStatusName. The two buttons and the row body
 * all report the same position to one OnPosterOrderClickListener, which must be set through
 * setOnPosterOrderClickListener before any tap.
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
import com.beldalia.android.cloudlogistics.bean.PosterOrder;

import java.util.List;

public class PosterOrderAdapter extends RecyclerView.Adapter<PosterOrderAdapter.ViewHolder> {

    List<PosterOrder> list;

    OnPosterOrderClickListener onPosterOrderClickListener;

    /**
     * Receives the position captured when the tapped row was bound; the caller cannot tell which
     * of the three views was tapped.
     */
    public interface OnPosterOrderClickListener {
        void search(int position);
    }

    /**
     * 0 selects getS_name and the first wording of statuses 5 and 12; any other value selects
     * getB_name and the second wording.
     */
    private int code;

    public PosterOrderAdapter(List<PosterOrder> list, int code) {
        this.list = list;
        this.code = code;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_poster_order_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(myView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // The amount is shown exactly as the record supplies it, with no formatting.
        holder.tv_price.setText(list.get(position).getAmt());

        if (code == 0) {
            holder.tv_name.setText(list.get(position).getS_name());
        } else {
            holder.tv_name.setText(list.get(position).getB_name());
        }

        // Statuses are matched as exact strings, so "05" does not match "5". Example: status "12"
        // with code 0 shows "待支付" through show(holder, 1, 0), revealing btn_zf; with code 1 it
        // shows "到账中" through show(holder, 0, 0), revealing btn_ck. A status outside 5, 6, 10, 11
        // and 12 sets neither text nor buttons, so the row keeps what the recycled holder last
        // showed.
        if (list.get(position).getStatus().equals("5")) {
            if (code == 0) {
                holder.tv_status.setText("支付成功");
            } else {
                holder.tv_status.setText("到账成功");
            }
            show(holder, 0, 1);
        } else if (list.get(position).getStatus().equals("6")) {
            holder.tv_status.setText("支付失败");
            show(holder, 0, 0);
        } else if (list.get(position).getStatus().equals("10")) {
            holder.tv_status.setText("支付中");
            show(holder, 1, 0);
        } else if (list.get(position).getStatus().equals("11")) {
            holder.tv_status.setText("支付中");
            show(holder, 1, 0);
        } else if (list.get(position).getStatus().equals("12")) {
            if (code == 0) {
                holder.tv_status.setText("待支付");
                show(holder, 1, 0);
            } else {
                holder.tv_status.setText("到账中");
                show(holder, 0, 0);
            }
        }
        // Runs after the status branches so the name stored on the record matches the text the row
        // displays; other code can then read the label from the record without the view.
        list.get(position).setStatusName(holder.tv_status.getText().toString());

        // All three listeners pass the same bound position, so whichever button show left visible
        // leads to the same call.
        holder.btn_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPosterOrderClickListener.search(position);
            }
        });

        holder.btn_zf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPosterOrderClickListener.search(position);
            }
        });

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPosterOrderClickListener.search(position);
            }
        });

        holder.tv_time.setText(list.get(position).getCtime());
    }

    /**
     * flag 0 shows btn_ck and hides btn_zf; any other flag does the reverse. color 1 gives the
     * color used for status 5, anything else gives the other color.
     */
    private void show(ViewHolder holder, int flag, int color) {

        if (flag == 0) {
            holder.btn_ck.setVisibility(View.VISIBLE);
            holder.btn_zf.setVisibility(View.GONE);

        } else {
            holder.btn_zf.setVisibility(View.VISIBLE);
            holder.btn_ck.setVisibility(View.GONE);
        }
        if (color == 1) {
            holder.tv_status.setTextColor(Color.parseColor("#FF00AC2D"));
        } else {
            holder.tv_status.setTextColor(Color.parseColor("#FF007BFF"));
        }

    }

    @Override
    public int getItemCount() {
        // One row per record; there are no extra header or footer rows.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        TextView tv_status;
        TextView tv_price;
        TextView tv_time;

        Button btn_ck;
        Button btn_zf;

        RelativeLayout rl;

        public ViewHolder(View myView) {
            super(myView);

            tv_name = (TextView) myView.findViewById(R.id.tv_name);
            tv_status = (TextView) myView.findViewById(R.id.tv_status);
            tv_price = (TextView) myView.findViewById(R.id.tv_price);
            tv_time = (TextView) myView.findViewById(R.id.tv_time);

            btn_ck = (Button) myView.findViewById(R.id.btn_ck);
            btn_zf = (Button) myView.findViewById(R.id.btn_zf);

            rl = (RelativeLayout) myView.findViewById(R.id.rl);

        }
    }

    public void setOnPosterOrderClickListener(OnPosterOrderClickListener onPosterOrderClickListener) {
        this.onPosterOrderClickListener = onPosterOrderClickListener;
    }
}
