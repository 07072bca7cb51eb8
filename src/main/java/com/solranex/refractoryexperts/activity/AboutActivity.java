/*
 * Shows the About page from a fixed server address in a WebView, with JavaScript and zoom support
 * enabled and the page laid out in a single column fitted to the screen width.
 */
package com.solranex.refractoryexperts.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solranex.refractoryexperts.R;

public class AboutActivity extends AppCompatActivity {
    private WebView webViewUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        webViewUs = (WebView)findViewById(R.id.webViewUs);
        WebSettings webSettings=webViewUs.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        //不放大
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Together with the wide viewport above, overview mode starts the page zoomed out so its
        // full width fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        // Loading the URL here and returning true keeps every link the user taps inside this
        // WebView instead of handing it to another app.
        webViewUs.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在当前的webview中跳转到新的url
                view.loadUrl(url);
                return true;
            }
        });
        webViewUs.loadUrl("http://api.experts.example/expertapp/AboutUs");
    }
}
