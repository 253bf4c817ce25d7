/*
 * Shows one web page in a WebView, chosen by the integer "code" intent extra: 1 loads the about-us
 * page and 2 the registration agreement, each with its own toolbar title. The address is passed
 * through HttpUtils.route before loading, and followed links stay in the same WebView.
 */
package com.galnorix.man.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnorix.man.R;
import com.selvovel.lv.yang.utils.utils.HttpUtils;

public class WebViewActivity extends ProActivity {
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tool_bar)
    Toolbar toolBar;
    @BindView(R.id.web_view)
    WebView webView;
    String url;

    @Override
    public int getContextId() {
        return R.layout.web_view_layout;
    }

    @Override
    public void initAllMembersView(Bundle savedInstanceState) {
        // -1 is the fallback when the extra is absent, and then neither branch below sets url.
        int code = getIntent().getIntExtra("code", -1);
        if (code == 1) {
            url = "https://shop.example/Home/index/index";
            initTextTitle(text, "关于我们");
        } else if (code == 2) {
            url = "https://shop.example/Home/index/zcxy";
            initTextTitle(text, "注册协议");
        }
        initTool(toolBar);
        url = HttpUtils.route(url);
        webView.loadUrl(url);
        WebSettings settings = webView.getSettings();
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the request here and returning true keeps every followed link in this
                // WebView instead of handing it to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * No messages are handled, since this screen posts no requests through the handler.
     */
    @Override
    public void handler(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields once the base class onCreate has run.
        ButterKnife.bind(this);
    }
}
