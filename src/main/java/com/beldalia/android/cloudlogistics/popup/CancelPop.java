/*
 * Two-button confirmation popup: the submit button reports to an OnConfirmClickListener and the
 * cancel button just dismisses. The submit path leaves the popup open, so the listener decides
 * whether to close it.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.beldalia.android.cloudlogistics.R;

public class CancelPop extends BasePopup {
    /**
     * Context-typed copy of the Activity, used here only for the inflater lookup.
     */
    Context context;
    private View contentView;
    private Button btn_submit, btn_cancel;
    OnConfirmClickListener onConfirmClickListener;

    public CancelPop(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.cancel_photo, null);
        setContentView(contentView);
        initView();
    }

    private void initView() {
        btn_submit = contentView.findViewById(R.id.btn_submit);
        btn_cancel = contentView.findViewById(R.id.btn_cancel);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnConfirmClickListener must have been called before a tap; no dismiss follows
                // here, unlike the cancel button.
                onConfirmClickListener.confirm();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void confirm();
    }
}
