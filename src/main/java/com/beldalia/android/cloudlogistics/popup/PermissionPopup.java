/*
 * Message popup with one OK button that forwards to a PermissionListener. The message comes from
 * the constructor or from setText. The OK tap does not dismiss the popup, leaving that to the
 * listener. Its background override changes window alpha without adding the dim-behind flag that
 * the base version sets.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.R;

public class PermissionPopup extends BasePopup implements View.OnClickListener {
    private Activity context;
    private View contentView;
    private TextView tv_permission_string, tv_ok;
    private String text;
    PermissionListener permissionListener;

    /**
     * text is shown as the message.
     */
    public PermissionPopup(Activity context, String text) {
        super(context);
        this.context = context;
        this.text = text;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_permision, null);
        setContentView(contentView);
        // initView runs before setView so the OK view exists when its click handler is attached.
        initView();
        setView();
    }

    /**
     * This leaves text null, so the message comes from setText.
     */
    public PermissionPopup(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popup_permision, null);
        setContentView(contentView);
        initView();
        setView();
    }

    /**
     * Callable any time after construction, because initView has already found the TextView; it
     * updates both the stored text and the shown text.
     */
    public void setText(String text) {
        this.text = text;
        tv_permission_string.setText(text);
    }

    private void setView() {
        tv_ok.setOnClickListener(this);
    }

    private void initView() {
        tv_permission_string = contentView.findViewById(R.id.tv_permission_string);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        // With the one-argument constructor, text is still null here, which TextView shows as
        // empty.
        tv_permission_string.setText(text);
    }

    @Override
    public void setPopupBackGround(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    public void setPermissionPopup(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onClick(View v) {
        // Only the OK view is registered with this listener; setPermissionPopup must have been
        // called before it is tapped.
        switch (v.getId()) {
            case R.id.tv_ok:
                permissionListener.toSetPermission();
                break;
        }
    }

    public interface PermissionListener {
        void toSetPermission();
    }
}
