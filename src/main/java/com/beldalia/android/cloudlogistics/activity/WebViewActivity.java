/*
 * Shows one of two agreement pages in a WebView with JavaScript enabled, chosen by the "url"
 * extra, and hides the loading indicator once the page reports full progress.
 */
package com.beldalia.android.cloudlogistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalia.android.cloudlogistics.AppContants;
import com.beldalia.android.cloudlogistics.R;

public class WebViewActivity extends BaseActivity {
    WebView webView;
    String url;
    TextView tv_title;
    ImageView back;
    private LinearLayout progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.iv_back);
        progress = findViewById(R.id.ll_progress);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        // The extra must be non-null: "1" selects PINGAN1 and that agreement's title, and any
        // other value selects PINGAN2. This local variable, not the field, holds the address
        // loaded below.
        String url = intent.getStringExtra("url");
        if (url.equals("1")) {
            tv_title.setText("平安数字用户服务协议");
            url = AppContants.PINGAN1;
        } else {
            tv_title.setText("“见证宝”商户服务协议");
            url = AppContants.PINGAN2;
        }
        Log.i("--------webView", "onCreate: " + url);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setInitialScale(100);//设置网页初始缩放
        webView.loadUrl(url);

        //设置打开网页的时候网页没有加载完，页上显示的加载动画
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {//加载完成
                    progress.setVisibility(View.GONE);
                }
            }
        });
    }
}
