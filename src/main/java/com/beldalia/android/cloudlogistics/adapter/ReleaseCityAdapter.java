/*
 * Shows Address names as selectable cells and pads the cell count up to the next multiple of four
 * with blank cells that ignore taps. Tapping a real cell sends its id and name to the SelectArea
 * listener set through onAreaSelect, except for the entry whose id is "71", which ignores taps.
 * The listener must be set before any real cell is tapped.
 */
package com.beldalia.android.cloudlogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Address;

import java.util.List;

public class ReleaseCityAdapter extends RecyclerView.Adapter<ReleaseCityAdapter.ViewHolder> {

    /**
     * 列表
     */
    private List<Address> list;
    private Context mContext;
    /**
     * Written by getItemCount as the gap to the next multiple of four; it is 4, not 0, when the
     * size divides evenly, which is why getItemCount tests that case separately.
     */
    int added = 0;
    /**
     * 区域选择
     */
    public SelectArea selectArea;

    public ReleaseCityAdapter(List<Address> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent's context is kept; later parents do not replace it.
        if (mContext == null) {
            mContext = parent.getContext();
        }

        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_bottom_city, parent, false);

        return new ViewHolder(myView);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (position < list.size()) {//是否超过了list的数量
            //如果没有的话就显示其名字
            holder.tv_select.setText(list.get(position).getName().toString());
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id and name are read from the list at tap time, using the position
                    // captured when the cell was bound.
                    if (!list.get(position).getId().toString().equals("71")) {
                        selectArea.selectArea(list.get(position).getId().toString(), list.get(position).getName().toString());
                    }
                }
            });
        } else {
            //按照position的数字模上4的余数来填补条目
            holder.tv_select.setText("");
            // The empty listener replaces any listener a recycled holder carried from a real cell,
            // so tapping a padding cell does nothing.
            holder.tv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        //使用取余求出差值
        added = 4 - list.size() % 4;
        //当list的个数整除4的时候
        if (list.size() % 4 == 0) {
            return list.size();
        }
        //不能整除的话
        return list.size() + added;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_select;

        public ViewHolder(View myView) {
            super(myView);

            tv_select = (TextView) myView.findViewById(R.id.tv_select);
        }
    }

    /**
     * 区域选择
     *
     * @param selectArea
     */
    public void onAreaSelect(SelectArea selectArea) {

        this.selectArea = selectArea;
    }

    /**
     * 点击接口
     */
    public interface SelectArea {

        void selectArea(String id, String name);
    }


}
