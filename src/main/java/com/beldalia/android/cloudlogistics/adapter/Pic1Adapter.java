package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.R;

import java.util.List;

/**
 * Read-only grid of a report's pictures, given as names relative to AppContants.URL. Unlike
 * PicAdapter there is no add tile and no delete action; a tap reports the picture's position.
 */
public class Pic1Adapter extends RecyclerView.Adapter<Pic1Adapter.ViewHolder> {

    Context context;

    List<String> list;

    OnImageClicked onImageClicked;

    GridLayoutManager mGridLayoutManager;

    public interface OnImageClicked {
        void click(int position);
    }

    /**
     * onBindViewHolder reads the grid manager to size each tile.
     */
    public Pic1Adapter(List<String> list, GridLayoutManager mGridLayoutManager) {
        this.list = list;
        this.mGridLayoutManager = mGridLayoutManager;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;

        ImageView iv_delete;

        public ViewHolder(View myView) {
            super(myView);

            iv = (ImageView) myView.findViewById(R.id.iv);
            iv_delete = (ImageView) myView.findViewById(R.id.iv_delete);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();

        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_pic_item, parent, false);

        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        int width = mGridLayoutManager.getWidth();

        int count = mGridLayoutManager.getSpanCount();

        int padding = holder.itemView.getPaddingLeft();

        // Assumes the item's layout params are margin params, as in PicAdapter.
        int margin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;

        layoutParams.height = width / count - 2 * padding - 2 * margin;

        Glide.with(context).load(AppContants.URL + list.get(position)).asBitmap().into(holder.iv);

        // Pictures of a filed report cannot be deleted here.
        holder.iv_delete.setVisibility(View.GONE);

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onImageClicked.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnImageClicked(OnImageClicked onImageClicked) {

        this.onImageClicked = onImageClicked;
    }
}
