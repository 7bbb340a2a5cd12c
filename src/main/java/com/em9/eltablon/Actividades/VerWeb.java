package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page or stream given in the "url" extra, titled with the "titulo" extra.
 */
public class VerWeb extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        setTitle(getIntent().getStringExtra("titulo"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Stops the stream when the screen closes.
        webView.destroy();
        super.onDestroy();
    }
}
