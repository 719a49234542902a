/*
 * Full-screen activity without a title bar that loads a fixed web page in the LiteBrowserView's
 * TercelWebView and forwards resume, pause and destroy to that web view. The back key first steps
 * back through the web view's history and falls back to default handling only when there is no
 * page to return to.
 */
package com.lorririx.clean.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.lorririx.clean.R;

import org.tercel.litebrowser.ui.LiteBrowserView;
import org.tercel.litebrowser.webview.TercelWebView;

public class WebViewGameActivity extends Activity implements org.tercel.litebrowser.host.BrowserHost {

    private TercelWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Activity rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_webview_games);

        LiteBrowserView browserView = (LiteBrowserView) findViewById(R.id.browser_view);
        webView = browserView.getWebView();
        webView.loadUrl("http://portal.example/cid=freegame/");

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.goBackIfPossible()) {
            // Consumes the key when the web view went back a page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroyWebView();
    }
}
