/*
 * Expandable-list child with a mode value that starts at 1.
 */
package com.lorririx.clean.model;

import com.android.commonlib.widget.expandable.model.Child;

public class BaseItem implements Child {
    public int mode = 1;
}
