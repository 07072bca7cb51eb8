/*
 * Shows BaseConstants.VersionLog in a WebView that is configured before loading, with JavaScript
 * on and the page zoomed out to fit the screen width.
 */
package com.solranex.refractoryexperts.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solranex.refractoryexperts.R;
import com.solranex.refractoryexperts.base.BaseConstants;

/**
 * 版本记录: the version log page.
 */
public class VersionRecordActivity extends AppCompatActivity {
    private WebView webViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_record);
        webViewVersion = (WebView) findViewById(R.id.webViewVersion);
        WebSettings webSettings = webViewVersion.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // A wide viewport plus overview mode lays the page out at its own viewport width and then
        // scales it down to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webViewVersion.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webViewVersion.loadUrl(BaseConstants.VersionLog);
    }
}
