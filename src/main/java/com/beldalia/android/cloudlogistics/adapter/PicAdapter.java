/*
 * Shows picture thumbnails followed by one extra cell holding an add-picture image, so there is
 * always one more cell than pictures. Each cell's height is set from one column's width, list
 * pictures are loaded with Glide from AppContants.URL plus the picture name, and taps on a picture
 * or its delete icon go to an OnImageClicked listener by position. remove and add edit the shared
 * list and refresh the whole grid.
 */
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
import com.beldalia.android.cloudlogistics.bean.Pic;

import java.util.List;

public class PicAdapter extends RecyclerView.Adapter<PicAdapter.ViewHolder> {

    Context context;

    /**
     * Rebuilt on each bind of a picture cell, so it holds only the address loaded most recently.
     */
    String url = "";

    List<Pic> list;

    OnImageClicked onImageClicked;

    /**
     * Needed by onBindViewHolder to size cells; only the two-argument constructor sets it.
     */
    GridLayoutManager mGridLayoutManager;

    /**
     * click fires for every cell, including the add cell, whose position equals the list size;
     * delete comes only from cells whose delete icon is visible.
     */
    public interface OnImageClicked {
        void click(int position);

        void delete(int position);
    }

    public PicAdapter(List<Pic> list) {
        this.list = list;
    }

    public PicAdapter(List<Pic> list, GridLayoutManager mGridLayoutManager) {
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

        int margin = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;

        // Example: width 1080 with 4 spans, left padding 10 and left margin 5 gives 1080 / 4 - 20
        // - 10 = 240. The doubling takes the right side to equal the left.
        layoutParams.height = width / count - 2 * padding - 2 * margin;

        // Positions below the list size are pictures; the single remaining position, equal to
        // list.size(), is the add cell.
        if (position < list.size()) {

            url = AppContants.URL + list.get(position).getPic_name();

            Glide.with(context).load(url).asBitmap().into(holder.iv);
        } else {
            Glide.with(context).load(R.mipmap.addpic).into(holder.iv);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onImageClicked.click(position);
            }
        });

        // Set on every bind because a holder can be recycled between a picture cell and the add
        // cell.
        if (position == list.size()) {
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onImageClicked.delete(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        // The extra item is the add cell, so an empty list still shows one cell.
        return list.size() + 1;
    }

    public void remove(int position) {
        list.remove(position);
        // A full refresh rebinds every cell, so the positions captured in click listeners follow
        // the shifted list.
        notifyDataSetChanged();
    }

    public void add(int position, Pic pic) {
        list.add(position, pic);
        notifyDataSetChanged();
    }

    public void setOnImageClicked(OnImageClicked onImageClicked) {

        this.onImageClicked = onImageClicked;
    }


}
