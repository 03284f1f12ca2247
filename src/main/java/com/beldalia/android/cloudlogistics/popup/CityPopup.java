/*
 * Single-level region grid: shows either all provinces or the children of one parent id, in four
 * columns, each list headed by an extra leading entry. A tapped entry goes straight to the
 * CheckedCity callback. Dismissing the popup also calls that callback, with an Address whose id is
 * "-999" and whose name is empty.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.CityAdapter;
import com.beldalia.android.cloudlogistics.bean.Address;
import com.beldalia.android.cloudlogistics.utils.LocalJsonResolutionUtils;

import java.util.ArrayList;
import java.util.List;

public class CityPopup extends BasePopup {
    private Activity context;
    private View contentView;
    private String from;
    /**
     * Filled once by initView and handed to CityAdapter.
     */
    private List<Address> list = new ArrayList<>();
    private RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    CityAdapter adapter;
    CheckedCity checkedCity;


    public CityPopup(Activity context) {
        super(context);
        this.context = context;
        // The one-argument form defaults to the province list.
        this.from = "province";
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_area1, null);
        this.setContentView(contentView);
        initView();
        // Replaces the base dismiss handler; this one also restores opacity, so that behaviour is
        // kept.
        this.setOnDismissListener(listener);
    }

    public CityPopup(Activity context, String from) {
        super(context);
        this.context = context;
        this.from = from;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_area1, null);
        this.setContentView(contentView);
        initView();
        this.setOnDismissListener(listener);
    }

    private PopupWindow.OnDismissListener listener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setPopupBackGround(1.0f);
            Log.i("-------------a", "onDismiss: ");
            // setCheckedCity must have been called before the popup is dismissed.
            checkedCity.check(new Address("-999",""));
        }
    };

    private void initView() {
        // The value "province" selects the top level; any other value is used as the parent id
        // passed to getCityOrArea, so a province id lists its cities after a "0000" entry.
        list.clear();
        if (from.equals("province")) {
            Address address = new Address("00", "全部");
            list.add(address);
            list.addAll(LocalJsonResolutionUtils.getProvince(context, false));

        } else {
            Address address = new Address("0000", "全部");
            list.add(address);
            list.addAll(LocalJsonResolutionUtils.getCityOrArea(context, from, true));
        }
        recyclerView = contentView.findViewById(R.id.recycleview_area);
        layoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CityAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.selectArea(new CityAdapter.SelectArea() {
            @Override
            public void select(Address address) {
                Log.i("----------**", "select: "+address.toString());
                // Taps do not dismiss the popup; the callback decides that.
                checkedCity.check(address);
            }
        });
    }

    public void setCheckedCity(CheckedCity checkedCity) {
        this.checkedCity = checkedCity;
    }

    public interface CheckedCity {
        void check(Address address);
    }
}
