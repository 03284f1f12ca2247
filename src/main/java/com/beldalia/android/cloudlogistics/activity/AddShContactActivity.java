/*
 * Shows a form for a consignee contact with two blocks, an individual one (ID number) and a
 * company one (name and code), plus name, phone, area and address fields. The "from" extra picks
 * either an empty form ("add") or one prefilled from intent extras. A radio group swaps which
 * block is visible and sets grChecked, which the OK button's check reads to decide whether the ID
 * number is required. The check goes field by field and stops at the first empty one with a toast.
 * The back arrow finishes with RESULT_CANCELED.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.popup.CityBottomPopup;

/*
添加收货人
 */
public class AddShContactActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    String from;

    private LinearLayout ll_company1;

    private EditText et_company_name,et_company_code;

    private LinearLayout ll_lxr_id;

    private EditText et_name,et_phone,et_id;

    TextView tv_search;

    EditText et_area,et_address;

    private RadioGroup radio;
    /**
     * True while the individual block (the ID number) is shown, and it decides whether
     * saveContact asks for an ID number. It starts true because initView hides the company block.
     */
    private boolean grChecked = true;
    CityBottomPopup cityBottomPopup;

    private Button btn_ok;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sh_contact_activity);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        initView();
    }

    private void initView() {
        // The "from" extra must be present, since from.equals is called on it below.
        from = getIntent().getStringExtra("from");
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("添加收货人");

        ll_company1 = findViewById(R.id.ll_company1);
        // The company block starts hidden, which matches the default grChecked = true.
        ll_company1.setVisibility(View.GONE);

        ll_lxr_id = findViewById(R.id.ll_lxr_id);
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_id = findViewById(R.id.et_id);

        et_company_name = findViewById(R.id.et_company_name);
        et_company_code = findViewById(R.id.et_company_code);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

        et_area = findViewById(R.id.et_area);
        et_area.setOnClickListener(this);
        et_address = findViewById(R.id.et_address);

        // Any value other than "add" counts as edit mode, and the fields are filled from the
        // matching extras.
        if (from.equals("add")){
            tv_title.setText("添加收货人");
        }else {
            tv_title.setText("编辑发货人");
            et_name.setText(getIntent().getStringExtra("fhlxr"));
            et_company_name.setText(getIntent().getStringExtra("fhgs"));
            et_phone.setText(getIntent().getStringExtra("phone"));
            et_area.setText(getIntent().getStringExtra("area"));
            et_address.setText(getIntent().getStringExtra("address"));

            et_id.setText(getIntent().getStringExtra("id"));
            et_company_code.setText(getIntent().getStringExtra("code"));

        }

        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        radio = findViewById(R.id.radio);

        // This only fires when the checked button changes, so the first state comes from the
        // visibility set above. Checked IDs other than the two handled here change nothing.
        radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.company:
                        //公司
                        ll_lxr_id.setVisibility(View.GONE);
                        ll_company1.setVisibility(View.VISIBLE);
                        grChecked = false;
                        break;
                    case R.id.individual:
                        //个人
                        ll_company1.setVisibility(View.GONE);
                        ll_lxr_id.setVisibility(View.VISIBLE);
                        grChecked = true;
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // RESULT_CANCELED, so the caller treats the screen as closed without changes.
                Intent intent = new Intent();
                intent.putExtra("","");
                setResult(RESULT_CANCELED,intent);
                finish();
                break;
            case R.id.et_area:
                //区域
                cityBottomPopup = new CityBottomPopup(this);
                cityBottomPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,0,0);
                cityBottomPopup.setAreaListener(new CityBottomPopup.AreaListener() {
                    @Override
                    public void selectResult(String area, String area_code, boolean flag) {
                        et_area.setText(area);
                    }
                });

                break;
            case R.id.btn_ok:
                //保存
                saveContact();
                break;
        }

    }

    private void saveContact() {
        String name = et_name.getText().toString().trim();
        // The text is trimmed, so input of only spaces counts as empty. The checks run in order:
        // name, then the ID number when the individual block is active, then phone. Each returns
        // after its toast.
        if (name.isEmpty()||name.equals("")){
            toast("请输入联系人");
            return;
        }else {
            if (grChecked){//个人

                String id = et_id.getText().toString().trim();
                if (id.isEmpty()||id.equals("")){
                    toast("请输入身份证号码");
                    return;
                }
            }
            String phone = et_phone.getText().toString().trim();
            if (phone.isEmpty()||phone.equals("")){
                toast("请输入手机号码");
                return;
            }

        }
    }

    /**
     * A short toast shown on this activity, used by every validation message.
     */
    private void toast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
}
