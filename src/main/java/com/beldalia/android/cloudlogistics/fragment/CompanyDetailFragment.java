/*
 * Shows the company profile fetched with the stored login and token, together with its review
 * state. On creation and on every hide or show, detailCompany fetches the record over HTTP and
 * posts the reply to the UI thread. From there it caches the parsed Company in MyApplication and
 * lets drawCompany fill the text fields, status banners and three images. Four arrow icons each
 * expand or collapse one section, and the change button hands control to whatever
 * OnChangeClickListener the host has set.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.bean.Company;
import com.beldalia.android.cloudlogistics.utils.LogisticHttpUtil;

public class CompanyDetailFragment extends BaseFragment implements View.OnClickListener {
    View view;
    TextView company_short, regional_name, address, intro, corporation, corp_mobile,
            corp_id, contact, tel, fax, mobile, email, reg_no, company, status, tv_status;
    LinearLayout ll_status_failed, ll_status, ll_company, ll_corporation, ll_contact, ll_reg_no;
    Button btn_change;
    ImageView iv1, iv2, iv3, iv4;
    /**
     * Set by the host through setOnChangeClickListener; it is null until then.
     */
    OnChangeClickListener onChangeClickListener;
    /**
     * Last successfully parsed company, replaced on each active reply and read by drawCompany.
     */
    Company companys;
    ImageView iv_pic_id1, iv_pic_id2, pic_name1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before detailCompany, so every view field is bound before a reply can
        // reach drawCompany.
        view = inflater.inflate(R.layout.company_detail_fragment, container, false);
        initView();
        detailCompany();
        return view;
    }

    private void detailCompany() {
        // The stored login and token are appended as query parameters.
        String url = AppContants.APPURL + "?_a=logistic_info&f=detail_company" +
                "&login=" + MyApplication.getLogin() + "&token=" + MyApplication.getToken();
        Log.i("---------", "detailCompany: ");
        LogisticHttpUtil.httpGet(url, new LogisticHttpUtil.LogisticHttpCallBack() {
            @Override
            public void result(final JSONObject resData) {
                // The catch covers only the posting step, such as getActivity() returning null
                // after detach; exceptions inside run() happen later on the UI thread and are not
                // caught here.
                try {
                    // The result is posted with runOnUiThread before any view is touched.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("-----", "result: " + resData.getString("exp"));
                            // An exp value of "active" marks success; any other value, including
                            // "token_error", goes to toast, which logs the user out for that
                            // marker.
                            if (resData.getString("exp").equals("active")) {
                                // The whole reply is serialized again and mapped onto Company by
                                // fastjson, then stored in MyApplication.
                                companys = JSONObject.parseObject(resData.toJSONString(), Company.class);
                                MyApplication.setCompany(companys);
                                drawCompany();
                            } else {
                                toast(resData.getString("exp"));
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void drawCompany() {
        // Status "0" shows the pending banner, using the incomplete-info label when the company
        // name is empty and the awaiting-review label otherwise. Status "1" hides both banners.
        // Any other value, for example "2" with reason "x", shows the failure banner with "x"
        // appended to its prefix. getStatus and getCompany must be non-null, because equals is
        // called on them.
        if (companys.getStatus().equals("0")) {
            if (companys.getCompany().equals(""))
                status.setText("信息未完善");
            else
                status.setText("待审核");
            ll_status.setVisibility(View.VISIBLE);
            ll_status_failed.setVisibility(View.GONE);
        } else if (companys.getStatus().equals("1")) {
            ll_status.setVisibility(View.GONE);
            ll_status_failed.setVisibility(View.GONE);
        } else {
            ll_status.setVisibility(View.GONE);
            ll_status_failed.setVisibility(View.VISIBLE);
            tv_status.setText("审核失败：" + companys.getReason());
        }

        company.setText(companys.getCompany());
        company_short.setText(companys.getCompany_short());
        regional_name.setText(companys.getRegional_name());
        address.setText(companys.getAddress());
        intro.setText(companys.getIntro());
        corporation.setText(companys.getCorporation());
        corp_mobile.setText(companys.getCorp_mobile());
        corp_id.setText(companys.getCorp_id());
        contact.setText(companys.getContact());
        tel.setText(companys.getTel());
        fax.setText(companys.getFax());
        mobile.setText(companys.getMobile());
        email.setText(companys.getEmail());
        reg_no.setText(companys.getReg_no());
        // Each image falls back to a bundled placeholder when its path is empty; otherwise the
        // stored path is appended to AppContants.URL, so it must be relative. Each of these
        // getters must also be non-null.
        if (companys.getCorp_pic1().equals("")) {
            Glide.with(getActivity()).load(R.mipmap.idcard1).into(iv_pic_id1);
        } else {
            Glide.with(getActivity()).load(AppContants.URL + companys.getCorp_pic1()).into(iv_pic_id1);
        }
        if (companys.getCorp_pic2().equals("")) {
            Glide.with(getActivity()).load(R.mipmap.idcard2).into(iv_pic_id2);
        } else {
            Glide.with(getActivity()).load(AppContants.URL + companys.getCorp_pic2()).into(iv_pic_id2);
        }
        if (companys.getPic_name1().equals("")) {
            Glide.with(getActivity()).load(R.mipmap.addpic).into(pic_name1);
        } else {
            Glide.with(getActivity()).load(AppContants.URL + companys.getPic_name1()).into(pic_name1);
        }
    }

    /**
     * Binds every view from the inflated layout; it reads the view field, so it must follow the
     * inflate call.
     */
    private void initView() {
        ll_status_failed = view.findViewById(R.id.ll_status_failed);
        ll_status = view.findViewById(R.id.ll_status);
        ll_company = view.findViewById(R.id.ll_company);
        ll_corporation = view.findViewById(R.id.ll_corporation);
        ll_contact = view.findViewById(R.id.ll_contact);
        ll_reg_no = view.findViewById(R.id.ll_reg_no);
        tv_status = view.findViewById(R.id.tv_status);
        status = view.findViewById(R.id.status);

        iv1 = view.findViewById(R.id.iv1);
        iv2 = view.findViewById(R.id.iv2);
        iv3 = view.findViewById(R.id.iv3);
        iv4 = view.findViewById(R.id.iv4);
        // Each arrow toggles the section it belongs to in onClick.
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv4.setOnClickListener(this);
        company = view.findViewById(R.id.company);
        company_short = view.findViewById(R.id.company_short);
        regional_name = view.findViewById(R.id.regional_name);
        address = view.findViewById(R.id.address);
        intro = view.findViewById(R.id.intro);
        corporation = view.findViewById(R.id.corporation);
        corp_mobile = view.findViewById(R.id.corp_mobile);
        corp_id = view.findViewById(R.id.corp_id);
        iv_pic_id1 = view.findViewById(R.id.iv_pic_id1);
        iv_pic_id2 = view.findViewById(R.id.iv_pic_id2);
        pic_name1 = view.findViewById(R.id.pic_name1);
        contact = view.findViewById(R.id.contact);
        tel = view.findViewById(R.id.tel);
        fax = view.findViewById(R.id.fax);
        mobile = view.findViewById(R.id.mobile);
        email = view.findViewById(R.id.email);
        reg_no = view.findViewById(R.id.reg_no);
        btn_change = view.findViewById(R.id.btn_change);
        btn_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // Throws NullPointerException if the host never called setOnChangeClickListener.
                onChangeClickListener.click();
                break;
            case R.id.iv1:
                // The current icon decides the toggle. When its constant state matches backu, the
                // section is shown and the icon becomes backd; otherwise the section is hidden and
                // the icon reverts to backu. The same pattern repeats for iv2 to iv4.
                if (iv1.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_company.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.backd);
                } else {
                    ll_company.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv2:
                if (iv2.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_corporation.setVisibility(View.VISIBLE);
                    iv2.setImageResource(R.mipmap.backd);
                } else {
                    ll_corporation.setVisibility(View.GONE);
                    iv2.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv3:
                if (iv3.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_contact.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.backd);
                } else {
                    ll_contact.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.backu);
                }
                break;
            case R.id.iv4:
                if (iv4.getDrawable().getConstantState().equals(getResources().getDrawable(R.mipmap.backu).getConstantState())) {
                    ll_reg_no.setVisibility(View.VISIBLE);
                    iv4.setImageResource(R.mipmap.backd);
                } else {
                    ll_reg_no.setVisibility(View.GONE);
                    iv4.setImageResource(R.mipmap.backu);
                }
                break;
        }
    }

    /**
     * Must be called before the change button is tapped.
     */
    public void setOnChangeClickListener(OnChangeClickListener onChangeClickListener) {
        this.onChangeClickListener = onChangeClickListener;
    }

    public interface OnChangeClickListener {
        void click();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The hidden flag is ignored, so hiding and showing both trigger a new request and a
        // redraw when it returns.
        super.onHiddenChanged(hidden);
        detailCompany();
    }
}
