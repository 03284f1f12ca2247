/*
 * Shared fragment base that shows short toasts and, on the "token_error" marker, wipes the cached
 * session in MyApplication and sends the user to LoginActivity.
 */
package com.beldalia.android.cloudlogistics.fragment;

import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.beldalia.android.cloudlogistics.MyApplication;
import com.beldalia.android.cloudlogistics.activity.LoginActivity;

public class BaseFragment extends Fragment {

    public void toast(String str) {
        // str must not be null, because equals is called on it; the marker is matched exactly and
        // case-sensitively.
        if (str.equals("token_error")) {
            Toast.makeText(getActivity(), "登录状态失效，请重新登录", Toast.LENGTH_SHORT).show();
            cleanAndExit();
        } else {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run while the fragment is attached, because getActivity() is used to finish the host.
     */
    public void cleanAndExit() {
        MyApplication.setLogin("");
        MyApplication.setToken("");
        MyApplication.setEditor("");
        MyApplication.setCompany(null);
        MyApplication.setContact(null);
        MyApplication.setAddresses_sh(null);
        MyApplication.setAddresses_qh(null);
        MyApplication.setContactReceivings(null);
        // clear the stored password
        MyApplication.getPreferenceUtils().saveParam("PASSWORD", "");
        // The host activity is finished, so Back on LoginActivity does not return to it.
        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
    }
}
