/*
 * Loads the page named by R.string.privacy_url into a WebView with JavaScript enabled.
 * CustomWebViewClient keeps every link navigation inside that same WebView and hides the progress
 * bar once a page finishes loading.
 */
package com.selsalio.boost.booster.cleaner.rambooster;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyWebView extends AppCompatActivity {

    private ProgressBar webProg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_web_view);

        final WebView webView = findViewById(R.id.webView);
        webProg = findViewById(R.id.webProg);

        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // The empty-string concatenation only turns the resource value into the String that
        // loadUrl takes.
        webView.loadUrl(""+getResources().getString(R.string.privacy_url));
    }

    private class CustomWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // INVISIBLE keeps the bar's layout space. Nothing shows it again, so later pages load
            // without it.
            webProg.setVisibility(View.INVISIBLE);
        }
    }
}
