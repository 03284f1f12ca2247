/*
 * Appends one footer row to an inner RecyclerView adapter and draws it according to loadState.
 * getItemCount reports the inner count plus one, and getItemViewType marks the last position as
 * TYPE_FOOTER. For that type onCreateViewHolder builds the footer in code, and onBindViewHolder
 * fills it from loadState. Every other position, view type and holder goes to the inner adapter
 * unchanged. Callers change the footer only through setLoadState.
 */
package com.beldalia.android.cloudlogistics.recyclerview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds one footer row after its items that shows the load-more state:
 * LOADING (spinner and text), LOADING_COMPLETE (nothing) or LOADING_END (no more data).
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * The inner adapter must not use -1 as a view type of its own, or onCreateViewHolder would
     * build a footer for those rows.
     */
    private static final int TYPE_FOOTER = -1;

    private RecyclerView.Adapter adapter;
    /**
     * The wrapper starts in LOADING_COMPLETE, so the footer row is present but blank.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last row; every other row keeps the inner adapter's view type.
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        // No offset is needed because the footer comes after every inner row: with 3 inner items
        // the count is 4, position 3 is the footer and positions 0 to 2 pass through as they are.
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LinearLayout footer = new LinearLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            // The padding is 10dp in pixels, and the spinner is twice that square: at density 2
            // that gives 20px padding and a 40x40px spinner.
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            ProgressBar pb_loading = new ProgressBar(parent.getContext());
            footer.addView(pb_loading, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            TextView tv_loading = new TextView(parent.getContext());
            tv_loading.setPadding(padding, 0, 0, 0);
            footer.addView(tv_loading);
            // The holder keeps the spinner and text views so that binding can reach them directly.
            return new FootViewHolder(footer, pb_loading, tv_loading);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check relies on FootViewHolder being private, so inner holders can never match
        // it.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            switch (loadState) {
                case LOADING:
                    footViewHolder.pb_loading.setVisibility(View.VISIBLE);
                    footViewHolder.tv_loading.setVisibility(View.VISIBLE);
                    footViewHolder.tv_loading.setText("正在加载...");
                    break;
                case LOADING_END:
                    footViewHolder.pb_loading.setVisibility(View.GONE);
                    footViewHolder.tv_loading.setVisibility(View.VISIBLE);
                    footViewHolder.tv_loading.setText("没有更多数据了");
                    break;
                // This covers LOADING_COMPLETE and any unknown value; INVISIBLE keeps the footer's
                // height, unlike the GONE spinner in LOADING_END.
                default:
                    footViewHolder.pb_loading.setVisibility(View.INVISIBLE);
                    footViewHolder.tv_loading.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Even an empty inner adapter yields one row, the footer at position 0.
        return adapter.getItemCount() + 1;
    }

    /**
     * One of LOADING, LOADING_COMPLETE, LOADING_END; redraws the list with the new footer.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Nothing here listens to the inner adapter, and this call rebinds every row, not only the
        // footer.
        notifyDataSetChanged();
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar pb_loading;
        TextView tv_loading;

        FootViewHolder(View itemView, ProgressBar pb_loading, TextView tv_loading) {
            super(itemView);
            this.pb_loading = pb_loading;
            this.tv_loading = tv_loading;
        }
    }
}
