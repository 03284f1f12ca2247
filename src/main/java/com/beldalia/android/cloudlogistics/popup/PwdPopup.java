/*
 * Shows a password-entry popup: the constructor inflates popup_pwd, sets it as content and wires
 * the OK button to onClick. On OK the entered text is either rejected with a toast or passed to
 * the PwdListener registered through setPwdPopup. setPwdPopup therefore has to be called before
 * the user can tap OK.
 */
package com.beldalia.android.cloudlogistics.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.beldalia.android.cloudlogistics.R;

/**
 * 输入密码弹窗
 */
public class PwdPopup extends BasePopup implements View.OnClickListener {

    private Activity context;
    private View view;
    private EditText popup_pwd;
    private Button btn_ok;
    private PwdListener listener;


    public PwdPopup(Activity context) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.popup_pwd, null);
        setContentView(view);
        // Resize mode shrinks the window when the keyboard opens, so the field and button stay on
        // screen.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView() {
        popup_pwd = view.findViewById(R.id.popup_pwd);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    public void setPwdPopup(PwdListener listener) {
        this.listener = listener;
    }

    public interface PwdListener {
        void putPwd(String pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Because of the trim, input of only spaces counts as empty and shows the toast.
                String pwd = popup_pwd.getText().toString().trim();
                if (pwd.isEmpty()) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    listener.putPwd(pwd);
                }
                break;
        }
    }
}
