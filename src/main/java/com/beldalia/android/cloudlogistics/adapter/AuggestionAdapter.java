/*
 * Binds each Auggestion to a claim-style row and sends taps to one Remove callback set by
 * setRemove. A tap on the row or the view button calls detail, and the delete button calls remove,
 * each with the position bound for that row. The adapter never changes its list itself: a delete
 * only reports the position, so the caller must remove the item and notify the adapter. The reply
 * field is reduced to one of two status labels.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Auggestion;

import java.util.List;

/**
 * Lists the user's suggestions: title, reply state, content and time, with a detail and a delete
 * action. The caller fills reply with "未回复" when there is none.
 */
public class AuggestionAdapter extends RecyclerView.Adapter<AuggestionAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount reads it directly, so it must be non-null.
     */
    List<Auggestion> list;
    /**
     * One callback object serves all rows; it is null until setRemove is called.
     */
    Remove remove;

    public AuggestionAdapter(List<Auggestion> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the claim row layout, so the content is shown in the slot named for a price.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_cliam_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Auggestion auggestion = list.get(position);
        holder.tv_name.setText(auggestion.getTitle());
        // Only the exact text "未回复" shows as unreplied; any other value shows "已回复", including
        // null, because "未回复".equals(null) is false. For example, an empty reply string also shows
        // "已回复".
        holder.tv_status.setText("未回复".equals(auggestion.getReply()) ? "未回复" : "已回复");
        holder.tv_price.setText(auggestion.getContent());
        holder.tv_time.setText(auggestion.getCtime());
        // Both buttons are made visible and relabelled on every bind, so their state does not
        // depend on the layout's defaults or on what a recycled holder last showed.
        holder.btn_ck.setVisibility(View.VISIBLE);
        holder.btn_ck.setText("查看");
        holder.btn_change.setVisibility(View.VISIBLE);
        holder.btn_change.setText("删除");

        // setRemove must be called before any tap; the position is the one bound here.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap and the view button both lead to the same detail callback.
                remove.detail(position);
            }
        });
        holder.btn_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove.detail(position);
            }
        });
        holder.btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reports the position; the item stays in the list until the caller removes
                // it and notifies the adapter.
                remove.remove(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * remove is called from the delete button; detail is called from the row and from the view
     * button.
     */
    public interface Remove {
        void remove(int position);

        void detail(int position);
    }

    public void setRemove(Remove remove) {
        this.remove = remove;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl;
        TextView tv_name, tv_status, tv_price, tv_time;
        Button btn_ck, btn_change;

        public ViewHolder(@NonNull View v) {
            super(v);
            rl = v.findViewById(R.id.rl);
            tv_name = v.findViewById(R.id.tv_name);
            tv_status = v.findViewById(R.id.tv_status);
            tv_price = v.findViewById(R.id.tv_price);
            tv_time = v.findViewById(R.id.tv_time);
            btn_ck = v.findViewById(R.id.btn_ck);
            btn_change = v.findViewById(R.id.btn_change);
        }
    }
}
