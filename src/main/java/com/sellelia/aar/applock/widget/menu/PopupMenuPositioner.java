/*
 * Builds a PopupMenuDialog and places its window just below an anchor view, right-aligned with it.
 * The dialog is exposed as a public field for the caller to show.
 */
package com.sellelia.aar.applock.widget.menu;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sellelia.aar.applock.R;

import java.util.List;

public final class PopupMenuPositioner {
    public PopupMenuDialog dialog;

    /**
     * The extra int is applied as the window type on top of the normal positioning.
     */
    public PopupMenuPositioner(Context context, View view, List<MenuItem> list, OnMenuItemClickListener onMenuItemClickListener, int i) {
        this(context, view, list, onMenuItemClickListener);
        this.dialog.getWindow().setType(i);
    }

    public PopupMenuPositioner(Context context, View view, List<MenuItem> list, OnMenuItemClickListener onMenuItemClickListener) {
        this.dialog = new PopupMenuDialog(context, list, onMenuItemClickListener);
        View findViewById = this.dialog.findViewById(R.id.menu_root);
        Window window = this.dialog.getWindow();
        // 48 is Gravity.TOP, so attributes.y counts down from the top.
        window.setGravity(48);
        // Measuring with mode 0 (UNSPECIFIED) gives the menu's natural width before the window
        // lays it out.
        findViewById.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredWidth = findViewById.getMeasuredWidth();
        // For example, an anchor at screen x 600 that is 100 wide, with a 250-wide menu, gives x =
        // 600 + 100 - 250 = 450.
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        // Align the menu's right edge with the anchor's right edge, just below its height.
        int width = (iArr[0] + view.getWidth()) - measuredWidth;
        // y is the anchor's height, not its screen y, so the menu drops that distance from the top
        // of the window area.
        int height = view.getHeight();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = width;
        attributes.y = height;
    }
}
