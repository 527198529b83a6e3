/*
 * Opens a URL in a WebView that fills the screen under the given title; start passes both as
 * extras, and onCreate reads them back under the same keys.
 */
package com.lormevio.funds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class WebActivity extends BaseActivity {

    public static void start(Context context, String title, String url) {
        // No FLAG_ACTIVITY_NEW_TASK is set here, so the context passed in should be an Activity.
        context.startActivity(new Intent(context, WebActivity.class)
                .putExtra("title", title)
                .putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final WebView webView = new WebView(this);
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
