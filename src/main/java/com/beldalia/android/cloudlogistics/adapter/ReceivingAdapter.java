/*
 * Shows Receiving records as rows with origin, destination, product, tonnage and creation date,
 * all from one layout. Taps on the row body or its button report the row's position to a ClickList
 * listener set through doClick. changeMoreStatus stores a load state and refreshes every row. The
 * field view keeps the most recently inflated row so that getHeight can report a row height.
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
import com.beldalia.android.cloudlogistics.bean.Receiving;

import java.util.List;

public class ReceivingAdapter extends RecyclerView.Adapter<ReceivingAdapter.ViewHolder> {

    private int viewType;
    /**
     * Overwritten by each onCreateViewHolder, so it holds the last row inflated, not the row at
     * any given position; it stays null until the first row is created.
     */
    View view;

    /**
     * 区别定义两个view 包含在之前的 layout中
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * 定义监听器监听类型
     */
    private ClickList clickList;

    /**
     * 设置不同状态常量
     */
    public static final int PULLUP_LOAD_MORE = 0;  // 上拉加载更多
    public static final int LOADING_MORE = 1; // 正在加载中

    private List<Receiving> list;

    /**
     * Holds either PULLUP_LOAD_MORE or LOADING_MORE, whichever changeMoreStatus last received; it
     * starts at PULLUP_LOAD_MORE.
     */
    private int load_more_status = 0;

    public ReceivingAdapter(List<Receiving> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever viewType RecyclerView passes.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_waitinglist_tiem, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        //将数据绑定到控件
        holder.tv_from.setText(list.get(position).getFrom_area_name());
        holder.tv_to.setText(list.get(position).getTo_area_name());
        holder.tv_name.setText(list.get(position).getProduct());
        // The tonnage is joined with a unit suffix, so a num1 of "20" shows as "20吨".
        holder.tv_tan.setText(list.get(position).getNum1() + "吨");
        holder.tv_time.setText(list.get(position).getCdate());
        // clickList is read at tap time, so doClick may be called after binding but must be called
        // before the user taps; the position is the one captured at this bind.
        holder.btn_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickList.click(position);
            }
        });
        holder.btn_jd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickList.click(position);
            }
        });

        //点击条目
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickList.click(position);
            }
        });
    }


    @Override
    public int getItemCount() {

        return list.size();
    }

    /**
     * Height of the last inflated row. It needs at least one row to have been created, and it is 0
     * until that row has been laid out.
     */
    public int getHeight() {

        return view.getHeight();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_from;
        TextView tv_to;
        TextView tv_name;
        TextView tv_tan;
        TextView tv_time;
        Button btn_jd;
        private RelativeLayout rl;

        public ViewHolder(View myView) {

            super(myView);
            rl = (RelativeLayout) myView.findViewById(R.id.rl);
            tv_from = (TextView) myView.findViewById(R.id.tv_from);
            tv_to = (TextView) myView.findViewById(R.id.tv_to);
            tv_name = (TextView) myView.findViewById(R.id.tv_name);
            tv_tan = (TextView) myView.findViewById(R.id.tv_tan);
            tv_time = (TextView) myView.findViewById(R.id.tv_time);
            btn_jd = (Button) myView.findViewById(R.id.btn_jd);
        }
    }

    /**
     * 点击回调接口的方法
     */
    public void doClick(ClickList clickList) {
        this.clickList = clickList;
    }

    public interface ClickList {
        //点击事件
        void click(int position);

    }

    /**
     * 更改加载状态并刷新列表
     *
     * @param status
     */
    public void changeMoreStatus(int status) {
        // The whole list is rebound, not only the rows that depend on the new status.
        load_more_status = status;
        notifyDataSetChanged();
    }
}
