/*
 * Loads an address taken from the launching intent into a WebView with JavaScript enabled, and
 * tracks each load through the webViewClient field. onPageStarted stores currentUrl and clears
 * hasError. A failed main-frame load sets hasError and swaps the WebView for the error layout, and
 * onPageFinished then reads hasError to decide whether the WebView stays hidden. The reload button
 * and the back key both act on the same WebView, and the page title replaces the "Loading..."
 * placeholder once the WebChromeClient receives it.
 */
package com.evmetec.wxhfds.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coolindicator.sdk.CoolIndicator;
import com.evmetec.wxhfds.R;
import com.evmetec.wxhfds.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity载入URL，显示页面
 */
public class H5Activity extends BaseActivity implements View.OnClickListener {
    /** 网址*/
    public String url;

    /**
     * Shows "Loading..." from onCreate until onReceivedTitle replaces it with the page's title.
     */
    public TextView titleView;
    /** webView控件*/
    public WebView webView;
    /** CoolIndicator控件，(正在加载进度条)*/
    public CoolIndicator indicator;
    /** 刷新按钮*/
    public Button reloadButton;
    /** 如果有网络错误时弹出错误提示，并隐藏webView*/
    public LinearLayout errorLayout;
    /** 当前URL*/
    public String currentUrl;
    /** 有无错误标志*/
    public boolean hasError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("Loading...");
        findViewById(com.shdubai.wxhfds.R.id.return_index).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 各个控件
        reloadButton = (Button) findViewById(R.id.button_reload);
        reloadButton.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        indicator = (CoolIndicator) findViewById(R.id.indicator);
        indicator.setMax(100);

        // 判断获取的网址
        Bundle bundle = this.getIntent().getExtras();
        // url stays null when the intent carries no extras; the default address applies only when
        // extras exist but lack the "url" key.
        if (bundle != null) {
            url = bundle.getString("url", "http://www.baidu.com");
        }

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);

        // The webViewClient field is set by its initializer when the activity is constructed, so
        // it is already non-null when onCreate reaches this line.
        webView.setWebViewClient(this.webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reloading starts a new load, so onPageStarted clears hasError and hides the error layout
        // again.
        if (id == R.id.button_reload) {
            // 刷新界面
            webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; the activity's normal back handling runs
        // only when there is no page to return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 控制页面的链接
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.w("h5log","start.url="+url);
            // Kept so shouldOverrideUrlLoading can recognise a navigation to the page that is
            // already loading.
            currentUrl=url;
            indicator.b();
            errorLayout.setVisibility(View.INVISIBLE);
            // Cleared at every start, so an error from an earlier load cannot keep the next page
            // hidden.
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // hasError is true here only if onReceivedError saw a main-frame failure after this
            // load started.
            if (hasError) {
                webView.setVisibility(View.INVISIBLE);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
            String title = view.getTitle();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.format(new Date());
            indicator.a();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 由于网络错误
            super.onReceivedError(view, request, error);
            // This overload is called for failed subresources as well as the main page; only a
            // failed main page hides the WebView.
            if (!request.isForMainFrame()) {
                return;
            }
            hasError = true;
            webView.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: with currentUrl ".../a", a link to ".../a" or to any URL containing
            // "token_zl.php" or "token_ucenter.php" is logged and loaded here, with true returned;
            // any other URL returns the base result, false, so the WebView loads it itself.
            if ((currentUrl != null && currentUrl.equals(url)) || url.contains("token_zl.php") || url.contains("token_ucenter.php") ) {
                Log.w("h5log","url==="+url);
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }


        }

        // Every certificate error cancels the request; no path lets the page load after an SSL
        // error.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //ssl出错，取消加载
            handler.cancel();
        }

    };

}
