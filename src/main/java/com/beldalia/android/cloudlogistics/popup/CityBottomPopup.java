/*
 * Cascading region picker: a three-tab radio group (province, city, area) over a four-column grid
 * of Address entries loaded from local JSON. Tapping a grid item calls drawArea, which records the
 * pick for the current tab and checks the next tab. Checking a tab fires rListener, which reloads
 * list for that level and notifies the adapter. When the last level is chosen, or a city has no
 * third level, the joined names and the deepest id go to the AreaListener and the popup dismisses.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.ReleaseCityAdapter;
import com.beldalia.android.cloudlogistics.bean.Address;
import com.beldalia.android.cloudlogistics.utils.LocalJsonResolutionUtils;

import java.util.List;

public class CityBottomPopup extends BasePopup {
    private Activity context;
    private View contentView;
    private RadioGroup rg_radios;
    private RadioButton province, city, area;
    private RecyclerView recycleview_area;
    private LinearLayout ll_close;
    StaggeredGridLayoutManager layoutManager;
    private ReleaseCityAdapter adapter;
    private List<Address> list;
    /**
     * Picks from the first two levels; each must be set before the tab after it is checked,
     * because rListener reads its id.
     */
    private Address selectProvince, selectCity;
    private AreaListener areaListener;
    /**
     * Passed to AreaListener unchanged.
     */
    private boolean flag;

    public CityBottomPopup(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_area, null);
        this.setContentView(contentView);
        initView();
    }

    private void initView() {
        rg_radios = contentView.findViewById(R.id.rg_radios);
        ll_close = contentView.findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        province = contentView.findViewById(R.id.province);
        city = contentView.findViewById(R.id.city);
        area = contentView.findViewById(R.id.area);
        rg_radios.setOnCheckedChangeListener(rListener);
        list = LocalJsonResolutionUtils.getProvince(context, false);
        recycleview_area = contentView.findViewById(R.id.recycleview_area);
        layoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);
        recycleview_area.setLayoutManager(layoutManager);
        adapter = new ReleaseCityAdapter(list);
        recycleview_area.setAdapter(adapter);
        adapter.onAreaSelect(new ReleaseCityAdapter.SelectArea() {
            @Override
            public void selectArea(String id, String name) {
                Log.i("-----", "selectArea: " + id + "," + name);
                drawArea(id, name);
            }
        });
    }

    private RadioGroup.OnCheckedChangeListener rListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.province:
                    province.setChecked(true);
                    list = LocalJsonResolutionUtils.getProvince(context, false);
                    break;
                case R.id.city:
                    city.setChecked(true);
                    Log.i("-------", "onCheckedChanged: ");
                    // Loads the children of the chosen province; drawArea sets selectProvince
                    // before it checks the city tab.
                    list = LocalJsonResolutionUtils.getCityOrArea(context, selectProvince.getId(), false);
                    break;
                case R.id.area:
                    area.setChecked(true);
                    list = LocalJsonResolutionUtils.getCityOrArea(context, selectCity.getId(), false);
                    // A city with no children ends the selection here: the result is the province
                    // name plus the city name with the city's id. For example, province "P" and
                    // city "C" with id "c1" report "PC" and "c1".
                    if (list == null || list.size() == 0) {
                        Log.i("-----------", "onCheckedChanged: 没有第三级");
                        String address = selectProvince.getName() + selectCity.getName();
                        areaListener.selectResult(address, selectCity.getId(), flag);
                        Log.i("------------", "drawArea: " + address + "---" + selectCity.getId());
                        dismiss();
                    }
                    break;
            }
            // Runs for every tab, including the case that has just dismissed.
            adapter.notifyDataSetChanged();
        }
    };

    private void drawArea(String id, String name) {
        //判断哪一个选中了
        if (province.isChecked()) {
            // Province tab: store the pick and label the tab with it, then check the city tab,
            // which makes rListener load that province's cities. The area tab stays hidden until a
            // city is chosen.
            selectProvince = new Address(id,name);
            province.setText(name);
            city.setChecked(true);
            city.setText("请选择");
            city.setVisibility(View.VISIBLE);
            area.setVisibility(View.INVISIBLE);
        } else {
            // City tab follows the same pattern, storing selectCity before checking the area tab
            // so rListener can load its areas or finish early.
            if (city.isChecked()) {
                selectCity = new Address(id,name);
                city.setText(name);
                area.setChecked(true);
                area.setText("请选择");
                area.setVisibility(View.VISIBLE);
            } else {
                // Area tab: the three names are joined with no separator, e.g. "P", "C", "A" give
                // "PCA", and the area's own id is reported.
                String address = selectProvince.getName() + selectCity.getName() + name;
                areaListener.selectResult(address, id, flag);
                Log.i("------------", "drawArea: " + address + "---" + id);
                dismiss();
            }
        }
    }


    /**
     * Must be set before a selection completes, since both finishing paths call it directly.
     */
    public void setAreaListener(AreaListener areaListener) {
        this.areaListener = areaListener;
    }

    public interface AreaListener {
        void selectResult(String address, String addressId, boolean flag);
    }

}
