/*
 * Shows one image full screen in a PhotoView, loaded with Glide from the "pic" intent extra joined
 * to AppContants.URL, with a back button that closes the screen.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.beldalia.android.cloudlogistics.photoview.PhotoView;
import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.R;

public class BigPicActivity extends BaseActivity implements View.OnClickListener{


    private PhotoView photo;
    private TextView tv_title;
    private ImageView iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_pic_activity);

        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("图片详情");
        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        photo = (PhotoView)findViewById(R.id.photo);

        // The "pic" extra is appended to AppContants.URL as is, so it must carry whatever
        // separator the address needs.
        String pic = getIntent().getStringExtra("pic");
        Glide.with(this)
                .load(AppContants.URL + pic)
                .into(photo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }
}
