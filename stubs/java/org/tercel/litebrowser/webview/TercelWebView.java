package org.tercel.litebrowser.webview;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for the browser library's web view: a plain WebView.
 */
public class TercelWebView extends WebView {

    public TercelWebView(Context context) {
        super(context);
    }

    /** Goes back a page when there is one; false when there is none. */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public void destroyWebView() {
        destroy();
    }
}
