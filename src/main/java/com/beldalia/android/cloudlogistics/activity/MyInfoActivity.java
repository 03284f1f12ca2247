/*
 * Shows the user's information pages as five fragments in one container, switched by a four-button
 * radio group and by two callbacks between the company view and company edit pages. initView
 * builds or restores the fragments, adds them on a first start under tags "0" to "4", then picks
 * the first page from the "from" intent extra: "my" shows the company view, "addNet" the network
 * page, "changeInfo" the company edit page. checked(int) marks one radio button, bolding it and
 * setting normal text on the other three.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beldalia.android.cloudlogistics.R;
import com.beldalia.android.cloudlogistics.fragment.ChangeCompanyDetailFragment;
import com.beldalia.android.cloudlogistics.fragment.CompanyDetailFragment;
import com.beldalia.android.cloudlogistics.fragment.FrequentContactsFragment;
import com.beldalia.android.cloudlogistics.fragment.NetFragment;
import com.beldalia.android.cloudlogistics.fragment.UsualAddressFragment;

import java.util.ArrayList;
import java.util.List;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener{
    private FragmentManager manager;
    private ImageView iv_back;
    RadioButton radio1,radio2,radio3,radio4;
    RadioGroup radio_group;
    NetFragment netFragment;
    List<Fragment> list;
    FrequentContactsFragment frequentContactsFragment;
    UsualAddressFragment usualAddressFragment;
    ChangeCompanyDetailFragment changeCompanyDetailFragment;
    CompanyDetailFragment companyDetailFragment;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info_activity);
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        list = new ArrayList<>();

        radio1 = (RadioButton) findViewById(R.id.radio1);
        radio2 = (RadioButton) findViewById(R.id.radio2);
        radio3 = (RadioButton) findViewById(R.id.radio3);
        radio4 = (RadioButton) findViewById(R.id.radio4);

        // A recreated activity takes back the five pages its fragment manager restored, by the
        // tags they were added with, so the callbacks are set on the pages it shows.
        boolean restored = getSupportFragmentManager().findFragmentByTag("0") != null;
        changeCompanyDetailFragment=restored ? (ChangeCompanyDetailFragment) getSupportFragmentManager().findFragmentByTag("1") : new ChangeCompanyDetailFragment();
        companyDetailFragment=restored ? (CompanyDetailFragment) getSupportFragmentManager().findFragmentByTag("0") : new CompanyDetailFragment();
        // These two callbacks flip between index 0 (company view) and index 1 (company edit),
        // which has no radio button of its own. They use fragmentManager, which is assigned only
        // further down; that works because they run on a later click, after initView has returned.
        changeCompanyDetailFragment.setOnChangeCompanyClicked(new ChangeCompanyDetailFragment.OnChangeCompanyClicked() {
            @Override
            public void click() {
                fragmentManager.beginTransaction().hide(list.get(1)).hide(list.get(2)).hide(list.get(3)).show(list.get(0)).commit();
            }
        });
        companyDetailFragment.setOnChangeClickListener(new CompanyDetailFragment.OnChangeClickListener() {
            @Override
            public void click() {
                fragmentManager.beginTransaction().hide(list.get(0)).hide(list.get(2)).hide(list.get(3)).show(list.get(1)).commit();
            }
        });

        netFragment=restored ? (NetFragment) getSupportFragmentManager().findFragmentByTag("2") : new NetFragment();
        frequentContactsFragment=restored ? (FrequentContactsFragment) getSupportFragmentManager().findFragmentByTag("3") : new FrequentContactsFragment();
        usualAddressFragment=restored ? (UsualAddressFragment) getSupportFragmentManager().findFragmentByTag("4") : new UsualAddressFragment();
        // List order is the page index used everywhere below: 0 company view, 1 company edit, 2
        // network, 3 frequent contacts, 4 usual addresses; radio1 maps to 0, and radio2 to radio4
        // map to 2 to 4.
        list.add(companyDetailFragment);
        list.add(changeCompanyDetailFragment);
        list.add(netFragment);
        list.add(frequentContactsFragment);
        list.add(usualAddressFragment);


        fragmentManager = getSupportFragmentManager();
        // One transaction carries both the adds on a first start and the hide/show of the first
        // page, so the pages appear with one visible; after recreation it carries the hide/show
        // alone.
        transaction = fragmentManager.beginTransaction();
        if (!restored) {
            transaction.add(R.id.fl_container, list.get(0), "0");
            transaction.add(R.id.fl_container, list.get(1), "1");
            transaction.add(R.id.fl_container, list.get(2), "2");
            transaction.add(R.id.fl_container, list.get(3), "3");
            transaction.add(R.id.fl_container, list.get(4), "4");
        }

        // The extra picks the first page and the marked button; "changeInfo" marks radio1 because
        // the edit page at index 1 has no button of its own.
        String from = getIntent().getStringExtra("from");
        if (from.equals("my")){
            // checked() runs before the group listener is attached at the end of initView, so
            // checking a button here does not start a second transaction.
            checked(1);
            transaction.hide(list.get(1)).hide(list.get(2)).hide(list.get(3)).hide(list.get(4)).show(list.get(0));
        }else if (from.equals("addNet")){
            checked(2);
            transaction.hide(list.get(1)).hide(list.get(3)).hide(list.get(0)).hide(list.get(4)).show(list.get(2));
        }else if (from.equals("changeInfo")){
            checked(1);
            transaction.hide(list.get(2)).hide(list.get(3)).hide(list.get(0)).hide(list.get(4)).show(list.get(1));
        }


        transaction.commit();
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button hides the four other pages, shows its own and then restyles the
                // buttons through checked(); setChecked there targets the button that is already
                // checked, so this listener is not fired again.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                switch (checkedId) {
                    case R.id.radio1:
                        transaction.hide(list.get(1)).hide(list.get(2)).hide(list.get(3)).hide(list.get(4)).show(list.get(0)).commit();
                        checked(1);
                        break;
                    case R.id.radio2:
                        transaction.hide(list.get(0)).hide(list.get(1)).hide(list.get(3)).hide(list.get(4)).show(list.get(2)).commit();
                        checked(2);
                        break;
                    case R.id.radio3:
                        transaction.hide(list.get(0)).hide(list.get(1)).hide(list.get(2)).hide(list.get(4)).show(list.get(3)).commit();
                        checked(3);
                        break;
                    case R.id.radio4:
                        transaction.hide(list.get(0)).hide(list.get(1)).hide(list.get(2)).hide(list.get(3)).show(list.get(4)).commit();
                        checked(4);
                        break;
                }
            }
        });
    }

    /**
     * position 1 to 4 matches radio1 to radio4, and any other value changes nothing. Example:
     * checked(3) checks radio3, sets it to text_bold and sets radio1, radio2 and radio4 to
     * txt_nomal.
     */
    private void checked(int position) {
        switch (position){
            case 1:
                radio1.setChecked(true);
                radio1.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                break;
            case 2:
                radio2.setChecked(true);
                radio2.setTextAppearance(R.style.text_bold);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                break;
            case 3:
                radio3.setChecked(true);
                radio3.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio4.setTextAppearance(R.style.txt_nomal);
                break;
            case 4:
                radio4.setChecked(true);
                radio4.setTextAppearance(R.style.text_bold);
                radio2.setTextAppearance(R.style.txt_nomal);
                radio1.setTextAppearance(R.style.txt_nomal);
                radio3.setTextAppearance(R.style.txt_nomal);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and it closes this screen; other clicked views fall
        // through without effect.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
