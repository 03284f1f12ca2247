/*
 * Shows a top-up popup inflated from popup_top_up; tapping tv_ok resets the background alpha and
 * closes it.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

/**
 * 充值弹窗
 */
public class TopUpPop extends BasePopup {

    private TextView tv_ok;
    private Activity context;
    private View contentView;

    public TopUpPop(Activity context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_top_up, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alpha is reset here before dismiss, since this popup sets no dismiss listener
                // that would do it.
                setPopupBackGround(1f);
                dismiss();
            }
        });
    }
}
