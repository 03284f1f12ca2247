/*
 * Lets the user pick one claim reason from a fixed list of three and hands the choice back to the
 * calling screen as an activity result. onCreate builds the views and wires the adapter's click
 * callback first, then fills the shared list. The click callback and the confirm button both read
 * oldPosition, which tracks the single checked row. Confirming with nothing chosen only shows a
 * toast; otherwise the chosen reason's name and code go back under "typename" and "code" with
 * RESULT_OK.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.adapter.GoodsTypeAdapter;
import com.beldalia.android.cloudlogistics.bean.GoodsType;

import java.util.ArrayList;
import java.util.List;

public class ClaimReasonAty extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView remove;
    RecyclerView recycleview_type;
    public List<GoodsType>list=new ArrayList<>();
    private Button btn_ok;
    LinearLayout progress;
    GoodsTypeAdapter adapter;

    /**
     * Index of the checked row in list, or -1 while nothing has been picked; the confirm handler
     * relies on -1 to refuse an empty choice.
     */
    int oldPosition=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_type_activity);
        initView();
        initData();
    }

    private void initData() {

        // Cleared first so the list holds exactly the three reasons, with codes "1" to "3", each
        // starting unchecked.
        list.clear();
        list.add(new GoodsType("1","货物损坏",false));
        list.add(new GoodsType("2","未在规定内送达",false));
        list.add(new GoodsType("3","其他",false));
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择赔付理由");
        remove = (TextView) findViewById(R.id.remove);
        remove.setVisibility(View.GONE);
        progress=(LinearLayout) findViewById(R.id.progress);
        recycleview_type = (RecyclerView) findViewById(R.id.recycleview_type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycleview_type.setLayoutManager(layoutManager);
        adapter = new GoodsTypeAdapter(list);
        recycleview_type.setAdapter(adapter);
        adapter.clickType(new GoodsTypeAdapter.TypeListener() {
            @Override
            public void click(int position) {

                // Single choice: check the new item and uncheck the previous one
                if(position!=oldPosition){
                    list.get(position).setChecked(true);
                    adapter.notifyItemChanged(position);
                    // Skipped on the first pick, when there is no earlier row to uncheck.
                    if (oldPosition != -1) {
                        list.get(oldPosition).setChecked(false);
                        adapter.notifyItemChanged(oldPosition);
                    }
                    oldPosition=position;
                }

            }
        });
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_ok:
                if(oldPosition == -1){
                    Toast.makeText(this,"请选择赔付理由",Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                // oldPosition is a valid row here because the -1 case returned above.
                intent.putExtra("typename",list.get(oldPosition).getName());
                intent.putExtra("code",list.get(oldPosition).getCode());
                setResult(RESULT_OK,intent);
                finish();
                break;
        }

    }

}
