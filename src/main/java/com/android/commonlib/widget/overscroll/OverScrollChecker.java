/*
 * Contract for deciding whether a given View has scrolled to its top or bottom edge.
 */
package com.android.commonlib.widget.overscroll;

import android.view.View;

public interface OverScrollChecker {

    /**
     * 判断View是否滚到了顶部
     */
    boolean isAtTop(View view);

    /**
     * 判断View是否滚到了底部
     */
    boolean isAtBottom(View view);
}
