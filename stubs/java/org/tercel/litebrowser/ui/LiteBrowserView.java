package org.tercel.litebrowser.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.tercel.litebrowser.webview.TercelWebView;

/**
 * Stand-in for the browser library's view: a frame holding one plain web view.
 */
public class LiteBrowserView extends FrameLayout {

    private final TercelWebView webView;

    public LiteBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new TercelWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TercelWebView getWebView() {
        return webView;
    }
}
