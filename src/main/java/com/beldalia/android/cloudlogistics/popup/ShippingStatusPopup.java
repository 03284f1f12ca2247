/*
 * Shows a single-choice list popup whose title and options depend on the constructor's flag: 0 for
 * shipping statuses, 1 for types, 2 for payment statuses and 3 for review statuses. initView first
 * builds the adapter over the shared list. The chosen initData method then refills that list and
 * refreshes the adapter. Both a row tap and a dismissal report through the PopupChecked callback.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.ShippingStatusAdapter;
import com.beldalia.android.cloudlogistics.bean.GoodsType;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单状态弹窗
 */
public class ShippingStatusPopup extends BasePopup {


    private Activity context;
    private View contentView;
    ShippingStatusAdapter adapter;
    /**
     * The adapter reads this same list object. The initData methods clear and refill it in place
     * and never reassign it, so the adapter keeps seeing the current entries.
     */
    private List<GoodsType> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tv_title;

    public ShippingStatusPopup(Activity context, int flag) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_shipping_status, null);
        setContentView(contentView);
        // initView must run before any initData method, since each one calls notifyDataSetChanged
        // on the adapter created there. A flag outside 0 to 3 leaves the list empty and the title
        // as set in the layout.
        initView();
        if (flag == 0) {
            initData();
            tv_title.setText("运单状态");
        } else if (flag == 2) {
            initData2();
            tv_title.setText("代付状态");
        } else if (flag == 1) {
            initData1();
            tv_title.setText("类型选择");
        }else if (flag == 3){
            initData3();
            tv_title.setText("状态选择");
        }
        // Field initializers run before this constructor body, so listener is already non-null
        // here.
        setOnDismissListener(listener);

    }

    private void initData3() {
        list.clear();
        list.add(new GoodsType("0","待审核"));
        list.add(new GoodsType("1","审核通过"));
        list.add(new GoodsType("2","审核拒绝"));
        adapter.notifyDataSetChanged();
    }

    private void initData1() {
        list.clear();
        list.add(new GoodsType("0", "结算单"));
        list.add(new GoodsType("1", "手动添加"));
        adapter.notifyDataSetChanged();
    }

    private void initData2() {
        list.clear();
        list.add(new GoodsType("0", "代付待确认"));
        list.add(new GoodsType("1", "支付成功"));
        list.add(new GoodsType("2", "支付中"));
        // Codes are strings and not positions: this entry sits at position 3 but has code -1.
        list.add(new GoodsType("-1", "代付被拒绝"));
        adapter.notifyDataSetChanged();
    }

    private void initData() {
        list.clear();
        list.add(new GoodsType("0", "报价待确认"));
        list.add(new GoodsType("1", "承运中"));
        list.add(new GoodsType("2", "运输完成"));
        list.add(new GoodsType("3", "承运终止"));
        list.add(new GoodsType("4", "托运终止"));
        list.add(new GoodsType("5", "达成赔付"));
        // Here position 6 carries code -1 and position 7 carries code -2.
        list.add(new GoodsType("-1", "接单已取消"));
        list.add(new GoodsType("-2", "运单过期"));
        adapter.notifyDataSetChanged();
    }


    private void initView() {
        tv_title = contentView.findViewById(R.id.tv_title);
        recyclerView = contentView.findViewById(R.id.recycleview_shipping_status);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new ShippingStatusAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.checkStatus(new ShippingStatusAdapter.StatusListener() {
            @Override
            public void check(int position) {
                Log.i("------", "check: "+list.get(position));
                // Sends the tapped row's position together with its name and code, all read from
                // the shared list. setPopupChecked must be called before a tap or a dismissal,
                // because popupChecked is used without a check.
                popupChecked.check(position,list.get(position).getName(),list.get(position).getCode());
            }
        });


    }
    private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setPopupBackGround(1f);
            // Position -1 lies outside every valid row, so the receiver can tell a dismissal apart
            // from a chosen row.
            popupChecked.check(-1,"","");//消失了也要改数据
        }
    };
    PopupChecked popupChecked;

    public void setPopupChecked(PopupChecked popupChecked) {
        this.popupChecked = popupChecked;
    }

    public interface PopupChecked {
        void check(int position,String name,String code);
    }
}
